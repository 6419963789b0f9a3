/*
 * Robolectric tests for Soundboard, opened the way StartHere's Sounds tab opens it. They cover its
 * EULA gate, button labels and ad slots, tap playback and the player lifecycle. They also cover
 * the long-press "Set as" dialog, which copies a raw sound into a media folder, records it in the
 * media store, sets the matching system default and posts a notification. Helpers build the
 * screen, accept the EULA, drive the dialog and query the store. Save results are awaited with
 * Host.notification, because a save finishes after the OK click returns.
 */
package net.telvator.ringtones.airplanes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.google.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class SoundboardTest {
	/**
	 * The order of the dialog's list. An index here is the index passed to clickOnItem, and the
	 * store's flag columns 5 to 8 follow the same order.
	 */
	private static final String[] SELECT_ITEMS = {"Ringtone", "Notification", "Alarm", "Music"};
	/**
	 * Used only as a lock: holding it keeps a save pending.
	 */
	private MediaProvider mediaStore;

	@Before
	public void setUp() {
		mediaStore = Host.setUp();
	}

	/** Soundboard as StartHere's "Sounds" tab starts it. */
	private static ActivityController<Soundboard> soundboard() {
		// StartHere is built first so that Soundboard gets the exact intent its Sounds tab holds.
		ShadowTabHost tabs = shadowOf(Robolectric.buildActivity(StartHere.class).setup().get()
				.getTabHost());
		return Robolectric.buildActivity(Soundboard.class,
				shadowOf(tabs.getSpecByTag("soundboard")).getContentAsIntent()).setup();
	}

	/** Soundboard behind an EULA accepted through its own dialog. */
	private static Soundboard acceptedSoundboard() {
		Soundboard soundboard = soundboard().get();
		// Right after setup, the latest dialog is the EULA dialog. Accept records the answer, and
		// idling drains what the click queued before the caller uses the buttons.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return soundboard;
	}

	/** Long-presses the button, touches the given items of the "Set as" dialog, then OK. */
	private static void setAs(Soundboard soundboard, int button, int... items) {
		// The long press opens the "Set as" dialog. The item indexes are then touched in order, so
		// touching an index twice leaves it unchecked, as the last test relies on.
		soundboard.findViewById(button).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int item : items) {
			shadowOf(dialog).clickOnItem(item);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Cursor rows(Soundboard soundboard, File file) {
		// Columns by index: 0 id, 1 title, 2 artist, 3 album, 4 MIME type, and 5 to 8 the
		// ringtone, notification, alarm and music flags. Rows are matched on the file's absolute
		// path.
		return soundboard.getContentResolver().query(
				MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()),
				new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE,
					MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
					MediaStore.MediaColumns.MIME_TYPE, MediaStore.Audio.Media.IS_RINGTONE,
					MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM,
					MediaStore.Audio.Media.IS_MUSIC},
				MediaStore.MediaColumns.DATA + "=?", new String[] {file.getAbsolutePath()}, null);
	}

	private static File fresh(String path) {
		// Deleting the file first makes a later exists check prove what this test's save did.
		File file = new File(path);
		file.delete();
		return file;
	}

	@Test
	public void opensWithItsButtonsLabelledAndEachAdSlotGivenARequest() {
		Soundboard soundboard = acceptedSoundboard();
		String pkg = soundboard.getPackageName();
		// Buttons 1 to 32 are found by built names: i = 5 gives button05 and its label string
		// buttontext05.
		for (int i = 1; i <= 32; i++) {
			TextView button = soundboard.findViewById(soundboard.getResources()
					.getIdentifier(String.format("button%02d", i), "id", pkg));
			assertEquals(soundboard.getString(soundboard.getResources()
					.getIdentifier(String.format("buttontext%02d", i), "string", pkg)),
					button.getText().toString());
		}
		// Nine ad slots, adView1 to adView9, with no zero padding.
		for (int i = 1; i <= 9; i++) {
			AdView ad = soundboard.findViewById(soundboard.getResources()
					.getIdentifier("adView" + i, "id", pkg));
			assertEquals("Ad", ad.getText().toString());
		}
	}

	@Test
	public void eulaAcceptedThroughItsDialogIsNotAskedAgain() {
		Soundboard first = soundboard().get();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("End-User License Agreement", shadowOf(eula).getTitle().toString());
		assertEquals("Accept", eula.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Refuse", eula.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(first.isFinishing());

		// reset clears the recorded dialogs, so a null latest dialog proves that the second open
		// showed none.
		ShadowAlertDialog.reset();
		soundboard();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void eulaRefusedOrBackedOutClosesSoundboard() {
		Soundboard refused = soundboard().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(refused.isFinishing());

		Soundboard backedOut = soundboard().get();
		// cancel is what backing out does, and it must finish the activity just as Refuse does.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(backedOut.isFinishing());
		// Neither way records acceptance, so opening the screen again still asks.
		ShadowAlertDialog.reset();
		soundboard();
		assertNotNull("still asked", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tapPlaysTheButtonsSoundFromItsStartPausingTheOneStillPlaying() {
		Soundboard soundboard = acceptedSoundboard();
		soundboard.findViewById(R.id.button01).performClick();
		MediaPlayer first = soundboard.mp;
		assertEquals(R.raw.airplane01, shadowOf(first).getSourceResId());
		assertTrue(first.isPlaying());

		// Each sound lasts 400 ms in Host's media info, so after 100 ms the first sound is still
		// playing when button 32 is pressed.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		soundboard.findViewById(R.id.button32).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(first).getState());
		assertEquals(R.raw.airplane32, shadowOf(soundboard.mp).getSourceResId());
		assertTrue(soundboard.mp.isPlaying());

		// Pressing button 1 again must reuse its earlier player and play it from position 0.
		soundboard.findViewById(R.id.button01).performClick();
		ShadowLooper.idleMainLooper();
		assertSame(first, soundboard.mp);
		assertTrue(first.isPlaying());
		assertEquals(0, first.getCurrentPosition());
	}

	@Test
	public void soundPlaysAgainAfterLeavingTheScreenAndComingBackAndAllAreReleasedOnClose() {
		ActivityController<Soundboard> controller = soundboard();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Soundboard soundboard = controller.get();
		soundboard.findViewById(R.id.button01).performClick();
		MediaPlayer played = soundboard.mp;
		// Like the phone's player, it goes to its error state when called in a state that forbids it.
		shadowOf(played).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

		// A call that the player's state forbids would leave it in error, so playing again after
		// stop, restart and resume proves those calls were valid.
		controller.pause().stop();
		assertFalse(played.isPlaying());
		controller.restart().start().resume();
		soundboard.findViewById(R.id.button01).performClick();
		assertSame(played, soundboard.mp);
		assertTrue(played.isPlaying());

		soundboard.findViewById(R.id.button32).performClick();
		MediaPlayer last = soundboard.mp;
		// Destroy must release both players, the reused one and button 32's, moving each to END.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
	}

	@Test
	public void longPressSetsTheSoundAsRingtoneOnceWithItsNotifications() throws Exception {
		Soundboard soundboard = acceptedSoundboard();
		File file = fresh("/sdcard/media/audio/ringtones/Jet Takeoff");
		soundboard.findViewById(R.id.button01).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Set as", shadowOf(dialog).getTitle().toString());
		for (int i = 0; i < SELECT_ITEMS.length; i++) {
			assertEquals(SELECT_ITEMS[i], dialog.getListView().getAdapter().getItem(i).toString());
		}
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		shadowOf(dialog).clickOnItem(0);
		// The lock keeps this save pending while button 2 is long-pressed. That press only opens a
		// dialog, so the single notification below must come from the ringtone save.
		synchronized (mediaStore) { // the save waits on the media store while another sound is pressed
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			soundboard.findViewById(R.id.button02).performLongClick();
		}

		Notification set = Host.notification("Ringtone Jet Takeoff Set");
		assertNotNull(set);
		NotificationManager notifications =
				(NotificationManager) soundboard.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, notifications.getActiveNotifications().length);
		// Tapping the notification leads back to StartHere.
		assertEquals(StartHere.class.getName(),
				shadowOf(set.contentIntent).getSavedIntent().getComponent().getClassName());
		try (InputStream raw = soundboard.getResources().openRawResource(R.raw.airplane01)) {
			// The saved file must match the raw resource byte for byte.
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		ContentResolver resolver = soundboard.getContentResolver();
		try (Cursor row = rows(soundboard, file)) {
			assertEquals(1, row.getCount());
			row.moveToFirst();
			assertEquals("Jet Takeoff", row.getString(1));
			assertEquals("Airplane Sounds", row.getString(2));
			assertEquals("Airplane Sounds", row.getString(3));
			assertEquals("audio/ogg", row.getString(4));
			assertEquals(1, row.getInt(5));
			// The default is the store URI for the path plus the row id: id 3 gives that URI
			// followed by /3.
			assertEquals(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath())
					+ "/" + row.getLong(0), Settings.System.getString(resolver, Settings.System.RINGTONE));
		}

		notifications.cancelAll();
		// Saving the same sound again must post the notification again but reuse the store row, so
		// the count stays at 1.
		setAs(soundboard, R.id.button01, 0);
		assertNotNull(Host.notification("Ringtone Jet Takeoff Set"));
		// The first broadcast the app sent carries the saved file's path.
		assertEquals(file.getPath(), shadowOf(soundboard.getApplication()).getBroadcastIntents()
				.get(0).getData().getPath());
		try (Cursor row = rows(soundboard, file)) {
			assertEquals(1, row.getCount());
		}
	}

	@Test
	public void notificationAlarmAndMusicGoToTheirFoldersAndDefaults() throws Exception {
		Soundboard soundboard = acceptedSoundboard();
		ContentResolver resolver = soundboard.getContentResolver();
		String[] folders = {"notifications", "alarms", "music"};
		String[] labels = {"Notification", "Alarm", "Music"};
		// null marks music, which has no system default to check.
		String[] defaults = {Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT, null};
		for (int i = 0; i < folders.length; i++) {
			File file = fresh("/sdcard/media/audio/" + folders[i] + "/Jet Landing");
			// i + 1 skips the ringtone item: i = 1 touches item 2, Alarm, saves into alarms and
			// expects flag column 7 set, since i + 6 = 7.
			setAs(soundboard, R.id.button02, i + 1);
			assertNotNull(labels[i], Host.notification(labels[i] + " Jet Landing Set"));
			assertTrue(file.exists());
			try (Cursor row = rows(soundboard, file)) {
				assertEquals(1, row.getCount());
				row.moveToFirst();
				for (int flag = 5; flag <= 8; flag++) { // ringtone, notification, alarm, music
					assertEquals(labels[i] + " flag " + flag, flag == i + 6 ? 1 : 0, row.getInt(flag));
				}
				if (defaults[i] != null) {
					assertEquals(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath())
							+ "/" + row.getLong(0), Settings.System.getString(resolver, defaults[i]));
				}
			}
		}
		// No ringtone was chosen, so that default stays unset. The saved defaults point at audio
		// media URIs.
		assertNull(Settings.System.getString(resolver, Settings.System.RINGTONE));
		assertTrue(Settings.System.getString(resolver, Settings.System.NOTIFICATION_SOUND)
				.contains("/audio/media/"));
		assertTrue(Settings.System.getString(resolver, Settings.System.ALARM_ALERT)
				.contains("/audio/media/"));
	}

	@Test
	public void aSoundThatCannotBeWrittenIsReportedNotSavedAndSetsNoDefault() throws Exception {
		Soundboard soundboard = acceptedSoundboard();
		File alarms = Host.blockedFolder("/sdcard/media/audio/alarms");
		try {
			// Button 6 is Biplane and item 2 is Alarm, matching the ticker awaited below.
			setAs(soundboard, R.id.button06, 2);
			assertNotNull(Host.notification("Alarm Biplane Not Saved"));
			try (Cursor row = rows(soundboard, new File(alarms, "Biplane"))) {
				assertEquals(0, row.getCount());
			}
			assertNull(Settings.System.getString(soundboard.getContentResolver(),
					Settings.System.ALARM_ALERT));
		} finally {
			alarms.delete();
		}
	}

	@Test
	public void cancelOrOkOnAnUncheckedLastItemOrANewUntouchedDialogSavesNothing() throws Exception {
		Soundboard soundboard = acceptedSoundboard();
		File ringtone = fresh("/sdcard/media/audio/ringtones/Prop Engine Start");
		File notification = fresh("/sdcard/media/audio/notifications/Prop Engine Start");
		// Touching 1, then 0 twice, leaves the last touched item, 0, unchecked. OK then saves
		// neither file, even though item 1 is still checked.
		setAs(soundboard, R.id.button05, 1, 0, 0);

		soundboard.findViewById(R.id.button05).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		// Cancel after checking an item must save nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// A new dialog starts with nothing checked, whatever the cancelled one had.
		setAs(soundboard, R.id.button05);

		// When nothing should happen there is nothing to await, so a fixed 500 ms lets any stray
		// save finish before the checks.
		Thread.sleep(500);
		assertEquals(0, ((NotificationManager) soundboard.getSystemService(
				Context.NOTIFICATION_SERVICE)).getActiveNotifications().length);
		assertFalse(ringtone.exists());
		assertFalse(notification.exists());
	}
}

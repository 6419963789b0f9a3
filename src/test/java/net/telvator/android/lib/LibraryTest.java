/*
 * Robolectric tests for the shared library screens: the EULA text screen, the tab menu, toasts,
 * the original splash, the feedback mail and SoundBoardSub's sound-saving dialog. Each test builds
 * its activity through Robolectric and acts on it directly or through shadow dialogs. It then
 * drains the main looper, and polls with Host helpers where a result arrives after background
 * work. The media store from Host.setUp is kept per test so that a test can hold its lock and keep
 * a save pending while it opens another dialog.
 */
package net.telvator.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.providers.media.MediaProvider;

import java.io.File;

import net.telvator.ringtones.airplanes.Host;
import net.telvator.ringtones.airplanes.StartHere;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Fresh from Host.setUp for each test, and used here only as a lock that holds a save back.
	 */
	private MediaProvider mediaStore;

	@Before
	public void setUp() {
		mediaStore = Host.setUp();
	}

	/**
	 * The EULA text must carry exactly one link span. A LinkMovementMethod is what lets a tap on
	 * that span follow it, so plain text or a missing movement method fails here.
	 */
	@Test
	public void eulaScreenShowsTheTextWithLinksThatRespondToTaps() {
		TextView text = Robolectric.buildActivity(Eula.class).setup().get()
				.findViewById(R.id.texteula);
		assertTrue(text.getText().toString().startsWith("This software is provided as is"));
		Spanned spanned = (Spanned) text.getText();
		assertEquals(1, spanned.getSpans(0, spanned.length(), URLSpan.class).length);
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
	}

	@Test
	public void menuActivityTabsNameSplashAboutAndEula() {
		TabHost tabs = Robolectric.buildActivity(MenuActivity.class).setup().get().getTabHost();
		String[][] expected = {{"splash", "Splash", SplashOrig.class.getName()},
			{"about", "About", About.class.getName()}, {"eula", "Eula", Eula.class.getName()}};
		// Each row is tag, label and content activity. Specs are looked up by tag, so the order of
		// the tabs is not checked.
		for (String[] tab : expected) {
			ShadowTabSpec spec = shadowOf(shadowOf(tabs).getSpecByTag(tab[0]));
			assertEquals(tab[1], spec.getIndicatorLabel());
			assertEquals(R.drawable.ic_launcher,
					shadowOf(spec.getIndicatorIcon()).getCreatedFromResId());
			assertEquals(tab[2], spec.getContentAsIntent().getComponent().getClassName());
		}
	}

	/**
	 * Each pair of assertions reads the latest toast right after its call, so the second pair
	 * checks StartHere's toast and not the menu's.
	 */
	@Test
	public void myToastShowsItsMessageShort() {
		Robolectric.buildActivity(MenuActivity.class).setup().get().myToast("from the menu");
		assertEquals("from the menu", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		Robolectric.buildActivity(StartHere.class).setup().get().myToast("from the start");
		assertEquals("from the start", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void splashOrigRunsItsAnimationAndTakesTouches() throws Exception {
		SplashOrig splash = Robolectric.buildActivity(SplashOrig.class).setup().get();
		AnimationDrawable animation =
				(AnimationDrawable) splash.findViewById(R.id.splashimage).getBackground();
		assertEquals(2, animation.getNumberOfFrames());
		// The animation may only start after queued work runs. The loop drains the looper and
		// sleeps 50 ms per round, for at most 40 rounds (2000 ms), then falls through to the
		// assertion.
		for (int waited = 0; !animation.isRunning() && waited < 2000; waited += 50) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(animation.isRunning());
		assertTrue(splash._active);
		// A zero-time ACTION_DOWN at (0, 0): the handler must consume it and clear _active.
		assertTrue(splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertFalse(splash._active);
	}

	@Test
	public void sendFeedbackOpensAnEmailChooserWithVersionAndBuild() throws Exception {
		Robolectric.buildActivity(SendFeedback.class).setup();
		// Host.nextStartedActivity polls for up to five seconds, so the chooser may be started
		// after setup returns.
		Intent chooser = Host.nextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Email:", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/html", email.getType());
		assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is read as a CharSequence and turned into a String, so styled text still
		// compares as plain characters.
		assertEquals("App Version: 1.0\nApp Build: 1\nPlease Type your feedback below... ",
				email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	@Test
	public void soundBoardSubSetsNotificationWhenCheckedAndNothingFromANewUntouchedDialog() throws Exception {
		SoundBoardSub board = Robolectric.buildActivity(SoundBoardSub.class).setup().get();
		// Deleted first, so that file.exists below proves this run wrote it.
		File file = new File("/sdcard/media/audio/notifications/Seatbelt Chime");
		file.delete();
		board.showMenu("Airplane Sounds", R.raw.airplane12, "Seatbelt Chime", "Seatbelt Chime",
				"Airplane Sounds", "Airplane Sounds", "audio/ogg");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the second choice. The asserts below tie it to the notifications folder and to
		// NOTIFICATION_SOUND.
		shadowOf(dialog).clickOnItem(1);
		File untouched = new File("/sdcard/media/audio/notifications/Cabin Call Bell");
		untouched.delete();
		// Holding the store's lock keeps the first save pending, so the second showMenu opens its
		// dialog before that save completes.
		synchronized (mediaStore) { // the save waits on the media store while another dialog opens
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			board.showMenu("Airplane Sounds", R.raw.airplane13, "Cabin Call Bell", "Cabin Call Bell",
					"Airplane Sounds", "Airplane Sounds", "audio/ogg");
		}

		assertNotNull(Host.notification("Notification Seatbelt Chime Set"));
		assertTrue(file.exists());
		ContentResolver resolver = board.getContentResolver();
		assertTrue(Settings.System.getString(resolver, Settings.System.NOTIFICATION_SOUND)
				.startsWith("content://media/"));
		// Only the checked item's default changes, so the alarm default stays unset.
		assertNull(Settings.System.getString(resolver, Settings.System.ALARM_ALERT));

		// A new dialog starts with nothing checked: OK on it untouched saves and posts nothing.
		NotificationManager notifications =
				(NotificationManager) board.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the first save's notification, so the zero count below reflects only the
		// untouched dialog.
		notifications.cancelAll();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Absence cannot be polled for, so a fixed 500 ms gives any background save time to appear
		// before the checks.
		Thread.sleep(500);
		assertEquals(0, notifications.getActiveNotifications().length);
		assertFalse(untouched.exists());
	}

	@Test
	public void soundBoardSubReportsASoundItCannotWriteAndSetsNoDefault() throws Exception {
		SoundBoardSub board = Robolectric.buildActivity(SoundBoardSub.class).setup().get();
		// The alarms folder becomes a plain file, so writing the sound there fails. The finally
		// block removes it so that other tests can create the folder again.
		File alarms = Host.blockedFolder("/sdcard/media/audio/alarms");
		try {
			board.showMenu("Airplane Sounds", R.raw.airplane14, "Boarding Call", "Boarding Call",
					"Airplane Sounds", "Airplane Sounds", "audio/ogg");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Item 2 is the alarm choice, matching the "Not Saved" ticker and the ALARM_ALERT
			// check below.
			shadowOf(dialog).clickOnItem(2);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertNotNull(Host.notification("Alarm Boarding Call Not Saved"));
			assertNull(Settings.System.getString(board.getContentResolver(),
					Settings.System.ALARM_ALERT));
		} finally {
			alarms.delete();
		}
	}
}

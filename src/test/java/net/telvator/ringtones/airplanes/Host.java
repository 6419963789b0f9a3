package net.telvator.ringtones.airplanes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the phone has and Robolectric lacks, for the start and the tests, and waits on the app. */
public class Host {

	/**
	 * The older media store for "media", and audio that knows the app's sounds (400 ms each). A
	 * test that holds the returned store's lock keeps the app's saves waiting on it.
	 */
	public static MediaProvider setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		return Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** Puts an empty file where the folder goes, so nothing can be saved in it. */
	public static File blockedFolder(String path) throws IOException {
		File folder = new File(path);
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			file.delete();
		}
		folder.delete();
		folder.createNewFile();
		return folder;
	}

	/** Waits up to five seconds for the next activity that the app starts. */
	public static Intent nextStartedActivity() throws InterruptedException {
		for (int waited = 0; waited < 5000; waited += 50) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Waits up to five seconds for the app to post a notification with this ticker text. */
	public static Notification notification(String tickerText) throws InterruptedException {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int waited = 0; waited < 5000; waited += 50) {
			for (StatusBarNotification posted : manager.getActiveNotifications()) {
				if (tickerText.equals(String.valueOf(posted.getNotification().tickerText))) {
					return posted.getNotification();
				}
			}
			Thread.sleep(50);
		}
		return null;
	}
}

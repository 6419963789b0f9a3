package net.telvator.ringtones.airplanes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the phone has and Robolectric lacks, for the start and the tests, and waits on the app. */
public class Host {

	/** The older media store for "media", and audio that knows the app's sounds (400 ms each). */
	public static void setUp() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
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

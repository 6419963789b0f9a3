/*
 * Runs the app as a launcher would and prints each screen. The launch intent comes from the
 * package manager and the splash is built from it. Host.nextStartedActivity then waits for the
 * splash's handover, and StartHere is built from that intent. Each StartHere tab is selected in
 * turn and its content activity is built and printed, until reading the current tab spec throws.
 * show prints an activity's view tree and, once per dialog, the latest showing dialog with its two
 * buttons.
 */
package net.telvator.ringtones.airplanes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

/**
 * The app's start in its host, Robolectric, which stands in for the phone: run it with
 * {@code mvn -q test -Dtest=Start}. It gives the host what the phone has, launches the activity
 * that the manifest names as launcher, as the phone's launcher does, and prints what the screen
 * shows: the splash, then StartHere and its tabs once the splash hands over, and each tab's
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.setUp();
		// The launcher activity is taken from the manifest, but its player is read through a
		// Splash cast, so this run expects the launcher to be Splash.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		show(splash);
		MediaPlayer sound = ((Splash) splash).mp;
		System.out.println("  plays raw/" + splash.getResources().getResourceEntryName(
				shadowOf(sound).getSourceResId()) + ": " + sound.isPlaying());

		Intent next = Host.nextStartedActivity();
		System.out.println("The splash hands over: finished " + splash.isFinishing());
		StartHere startHere = Robolectric.buildActivity(StartHere.class, next).setup().get();
		show(startHere);
		TabHost tabs = startHere.getTabHost();
		// The loop has no bound: it ends when reading the current spec throws
		// IndexOutOfBoundsException once i passes the last tab.
		for (int i = 0;; i++) {
			tabs.setCurrentTab(i);
			ShadowTabSpec tab;
			try {
				tab = shadowOf(shadowOf(tabs).getCurrentTabSpec());
			} catch (IndexOutOfBoundsException noMoreTabs) {
				break;
			}
			Intent content = tab.getContentAsIntent();
			System.out.println("Tab " + (i + 1) + " \"" + tab.getIndicatorLabel() + "\" ("
					+ tab.getIndicatorIcon().getClass().getSimpleName() + ") shows "
					+ content.getComponent().getShortClassName() + ":");
			show(Robolectric.buildActivity(
					Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class),
					content).setup().get());
		}
	}

	/**
	 * The latest dialog stays the latest across later show calls. AlertDialog keeps Object's
	 * equality, so this set remembers each dialog instance and prints it only once.
	 */
	private static final Set<AlertDialog> shown = new HashSet<>();

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ("
				+ activity.getTitle() + ")");
		// android.R.id.content is the parent of the activity's own layout, so window decoration is
		// left out.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing() && shown.add(dialog)) {
			System.out.println("  Dialog \"" + shadowOf(dialog).getTitle() + "\": "
					+ shadowOf(dialog).getMessage());
			for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
				System.out.println("    [" + dialog.getButton(button).getText() + "]");
			}
		}
	}

	private static void print(View view, String indent) {
		// Views without an id print only their class name.
		String name = view.getId() == View.NO_ID ? ""
				: " " + view.getResources().getResourceEntryName(view.getId());
		String line = indent + view.getClass().getSimpleName() + name;
		if (view instanceof TextView) {
			line += ": " + ((TextView) view).getText();
		} else if (view instanceof ImageView) {
			line += ": " + (view.getBackground() != null
					? view.getBackground().getClass().getSimpleName()
					: String.valueOf(((ImageView) view).getDrawable()));
		}
		// Hidden views are not printed, but their children are still walked, so a visible child of
		// a hidden parent still prints.
		if (view.getVisibility() == View.VISIBLE) {
			System.out.println(line);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}

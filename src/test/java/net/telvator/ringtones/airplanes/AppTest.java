/*
 * Robolectric tests for the airplane app's own screens. They cover the splash's animation, its
 * sound, and its handover to StartHere by a touch or by the timer. They also cover StartHere's two
 * tabs and the activities those tabs open, and what each options menu item starts or finishes.
 * Started activities are read through Host.nextStartedActivity, which drains the main looper and
 * waits up to five seconds, so the timed handovers can be measured with the wall clock.
 */
package net.telvator.ringtones.airplanes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TabHost;
import android.widget.TextView;

import net.telvator.android.lib.About;
import net.telvator.android.lib.Eula;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	@Test
	public void splashShowsAndPlaysThenHandsOverToStartHereOnATouch() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue(splash.findViewById(R.id.splashimage).getBackground() instanceof AnimationDrawable);
		// The splash's player must be built from raw/splash and already be playing once setup
		// returns.
		assertEquals(R.raw.splash, shadowOf(splash.mp).getSourceResId());
		assertTrue(splash.mp.isPlaying());

		long touched = System.currentTimeMillis();
		assertTrue(splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		Intent next = Host.nextStartedActivity();
		// Under 1500 ms shows that the touch caused the handover, not the two-second timer tested
		// next.
		assertTrue(System.currentTimeMillis() - touched < 1500);
		assertEquals(StartHere.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashWithoutATouchHandsOverAfterTwoSeconds() throws Exception {
		long started = System.currentTimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = Host.nextStartedActivity();
		// The clock starts before setup, so the 2000 ms bound covers building the activity as well
		// as the wait.
		assertTrue(System.currentTimeMillis() - started >= 2000);
		assertEquals(StartHere.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startHereTabsStartSoundboardAndAbout() {
		TabHost tabs = Robolectric.buildActivity(StartHere.class).setup().get().getTabHost();
		ShadowTabSpec sounds = shadowOf(shadowOf(tabs).getSpecByTag("soundboard"));
		ShadowTabSpec about = shadowOf(shadowOf(tabs).getSpecByTag("about"));
		assertEquals("Sounds", sounds.getIndicatorLabel());
		assertEquals("About", about.getIndicatorLabel());
		assertEquals(R.drawable.ic_tab_, shadowOf(sounds.getIndicatorIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_tab_, shadowOf(about.getIndicatorIcon()).getCreatedFromResId());

		// Building the activities from the tabs' own intents checks that each intent reaches a
		// working screen: Soundboard's first button label and About's version text.
		Soundboard soundboard = Robolectric.buildActivity(Soundboard.class,
				sounds.getContentAsIntent()).setup().get();
		assertEquals("Jet Takeoff", ((TextView) soundboard.findViewById(R.id.button01)).getText());
		About aboutScreen = Robolectric.buildActivity(About.class, about.getContentAsIntent())
				.setup().get();
		assertEquals("Airplane Sounds\nVersion: 1.0\n",
				((TextView) aboutScreen.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void optionsMenuItemsDoWhatTheySay() throws Exception {
		StartHere startHere = Robolectric.buildActivity(StartHere.class).setup().get();
		// RoboMenu lets onCreateOptionsMenu inflate into a menu without showing any window.
		Menu menu = new RoboMenu(startHere);
		startHere.onCreateOptionsMenu(menu);
		assertEquals(6, menu.size());
		// The item with the id about is the one titled Feedback, and it is the one that opens the
		// feedback mail chooser below.
		assertEquals("Feedback", menu.findItem(R.id.about).getTitle().toString());

		// getNextStartedActivity removes each intent as it is read, so after each selection the
		// next poll sees only the intent that this item started.
		startHere.onOptionsItemSelected(menu.findItem(R.id.prefs));
		assertEquals(Settings.ACTION_SOUND_SETTINGS, Host.nextStartedActivity().getAction());
		startHere.onOptionsItemSelected(menu.findItem(R.id.eula));
		assertEquals(Eula.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
		startHere.onOptionsItemSelected(menu.findItem(R.id.wiki));
		assertEquals(Uri.parse("http://wiki.example"), Host.nextStartedActivity().getData());
		startHere.onOptionsItemSelected(menu.findItem(R.id.moreapps));
		assertEquals("market.android.com", Host.nextStartedActivity().getData().getHost());

		startHere.onOptionsItemSelected(menu.findItem(R.id.about));
		Intent chooser = Host.nextStartedActivity();
		assertEquals("Send Email using... ", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"feedback@mail.example"},
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback on your Android App", email.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = email.getStringExtra(Intent.EXTRA_TEXT);
		// Passing body as the message prints the whole mail text when the check fails.
		assertTrue(body, body.contains("App Name: net.telvator.ringtones.airplanes\n"
				+ "App Version: 1.0\nApp Build: 1\nOS : "));
		assertTrue(body, body.contains("Model : "));

		startHere.onOptionsItemSelected(menu.findItem(R.id.quit));
		assertTrue(startHere.isFinishing());
	}
}

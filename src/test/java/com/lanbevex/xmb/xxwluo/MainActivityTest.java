/*
 * Robolectric tests of MainActivity's start: creating it sends a message to Unity, shows a splash
 * dialog and starts the SDK's init, whose answer stays queued on the main looper. Each test swaps
 * its own recording listener into the activity's mCenter before idling the looper, so that answer
 * lands in the inits list.
 */
package com.lanbevex.xmb.xxwluo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.belnedor.sdk.plugin.SdkTestSupport;
import com.belnedor.sdk.plugin.listen.PInitListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Init messages in the order they arrive; the asserts compare its toString, so one success
	 * reads "[1]".
	 */
	private final List<String> inits = new ArrayList<String>();
	private final PInitListener initListener = new PInitListener() {
		@Override
		public void initSuccessed(String msg) {
			inits.add(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Clears shared SDK state and recorded Unity messages, so one test's leftovers never reach
		// the next test's asserts.
		SdkTestSupport.reset();
	}

	@Test
	public void startInitsTheSdkBehindTheSplash() throws Exception {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
		// create() alone has already sent the logout check, before any looper idling.
		assertEquals("[SDKCallback.CheckLoginOut(true)]", SdkTestSupport.unity().toString());
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());

		// init's answer is still queued: listen in place of the game's listener, which does nothing
		game.get().mCenter.setpInitListener(initListener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1]", inits.toString());
		assertTrue(splash.isShowing());

		// The splash must outlast the init answer; the test expects it closed only after this wait
		// and a further idle.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(splash.isShowing());
	}

	@Test
	public void initWithoutItsPackageAnswersFailure() throws Exception {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.mCenter.setpInitListener(initListener);
		// With the app's own package removed, a fresh init answers -1 rather than the 1 seen at
		// start.
		shadowOf(game.getPackageManager()).removePackage(game.getPackageName());
		game.mCenter.init();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[-1]", inits.toString());
	}
}

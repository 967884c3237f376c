package com.lanbevex.xmb.xxwluo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnedor.sdk.plugin.listen.PInitListener;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game: MainActivity under Robolectric, its Android host, with the stand-ins in stubs/.
 * This class does Unity's part and prints what Unity receives. Robolectric runs only under its
 * JUnit runner, so main hands this class to JUnit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	private int printed;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartGame.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The SDK's timer and request threads keep running, so the run ends here.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
		game.get().mCenter.setpInitListener(new PInitListener() {
			@Override
			public void initSuccessed(String msg) {
				System.out.println("init finished: " + msg);
			}
		});
		game.start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		printUnity();
	}

	private void printUnity() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity").subList(printed, ShadowLog.getLogsForTag("Unity").size())) {
			System.out.println("Unity receives " + item.msg);
			printed++;
		}
	}
}

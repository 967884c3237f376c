package com.belnedor.sdk.plugin;

import static com.belnedor.sdk.plugin.SdkTestSupport.idleUntil;
import static com.belnedor.sdk.plugin.SdkTestSupport.unity;

import com.belnedor.sdk.plugin.listen.PInitListener;
import com.belnedor.sdk.plugin.listen.PPayListener;
import com.belnedor.sdk.server.SdkServer;
import com.lanbevex.xmb.xxwluo.MainActivity;
import com.lanbevex.xmb.xxwluo.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game: MainActivity under Robolectric, its Android host, with the stand-ins in stubs/,
 * the SDK server's among them. This class does Unity's part of a session (login, role report, pay,
 * exit) and prints what Unity receives. The game's init and pay listeners do nothing, so it
 * listens in their place and prints what the SDK tells them. Robolectric runs only under its JUnit
 * runner, so main hands this class to JUnit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	private int printed;
	private String payAnswer;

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
		SdkServer server = SdkTestSupport.startServer();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		final MainActivity game = controller.get();
		PluginCenter center = PluginCenter.getInstance(game);
		center.setpInitListener(new PInitListener() {
			@Override
			public void initSuccessed(String msg) {
				System.out.println("init finished: " + msg);
			}
		});
		controller.start().resume();
		idleUntil(() -> center.splashDialog != null && !center.splashDialog.isShowing());
		printUnity();

		game.Login();
		idleUntil(() -> unity().size() > printed);
		printUnity();

		game.UpdatePlayerInfo("z1 Zone1 r1 Hero 12 1700000000");
		idleUntil(() -> server.roles().containsKey(center.getUid()));
		System.out.println("role saved: " + server.roles().get(center.getUid()));

		game.Pay("p1 6.0 abc");
		center.payListener = new PPayListener() {
			@Override
			public void payGoBack() {
				payAnswer = "back";
			}

			@Override
			public void paySuccessed(String code, String msg) {
				payAnswer = code + " " + msg;
			}
		};
		idleUntil(() -> payAnswer != null);
		System.out.println("order saved: " + server.orders().get(0));
		System.out.println("pay answered: " + payAnswer);

		game.Exit();
		System.out.println("exit dialog: 温馨提示 / 退出游戏, pressing 确定");
		ShadowDialog.getLatestDialog().findViewById(R.id.game_sdk_dialog_positiveButton).performClick();
		SdkTestSupport.refuseExit();
		try {
			idleUntil(game::isFinishing);
		} catch (SecurityException e) {
			System.out.println("debug report sent: " + server.debugReports().size() + ", activity finishing: "
					+ game.isFinishing() + ", then the game called " + e.getMessage());
		} finally {
			SdkTestSupport.allowExit();
		}
		SdkServer.stop();
	}

	private void printUnity() {
		for (String received : unity().subList(printed, unity().size())) {
			System.out.println("Unity receives " + received);
		}
		printed = unity().size();
	}
}

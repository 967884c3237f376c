/*
 * Drives MainActivity's Unity-facing methods and checks three things: what the SDK's listeners
 * heard, what Unity received through the log, and what the local SDK server recorded. Before each
 * test, setUp clears the process-wide SDK state, starts a fresh server, builds a resumed
 * MainActivity and takes its PluginCenter. Network answers come back on other threads and are
 * posted to the main looper, so each assertion on them first waits in idleUntil. The spy helpers
 * either wrap or replace the center's listeners, and they all append to the shared heard list.
 * tearDown stops the server, so each test binds its own.
 */
package com.belnedor.sdk.plugin;

import static com.belnedor.sdk.plugin.SdkTestSupport.idleUntil;
import static com.belnedor.sdk.plugin.SdkTestSupport.unity;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedor.sdk.plugin.listen.GetLastServerListener;
import com.belnedor.sdk.plugin.listen.GetServerListListener;
import com.belnedor.sdk.plugin.listen.PLoginListener;
import com.belnedor.sdk.plugin.listen.PPayListener;
import com.belnedor.sdk.server.SdkServer;
import com.lanbevex.xmb.xxwluo.MainActivity;
import com.lanbevex.xmb.xxwluo.R;
import com.xsdk.matrix.Matrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK jobs as Unity drives them through MainActivity, against the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginCenterTest {

    /**
     * Holds the orders, role reports and debug reports that the assertions read; each test gets a
     * new one bound where the manifest points.
     */
    private SdkServer server;
    private MainActivity game;
    private PluginCenter center;
    /** What the SDK's login, pay and server-list listeners heard, in order. */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // This must come before the activity is built, since the PluginCenter singleton would
        // otherwise carry over from the previous test still bound to that test's activity.
        SdkTestSupport.reset();
        server = SdkTestSupport.startServer();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        center = PluginCenter.getInstance(game);
    }

    @After
    public void tearDown() {
        SdkServer.stop();
    }

    /** Listens beside the game's login listener, which still gets each call. */
    private void spyOnLogin() {
        // The game's listener is read before it is replaced, so the wrapper can still forward to
        // it; only login codes are recorded, while logout and cancel are just passed on.
        final PLoginListener gameListener = center.loginListener;
        center.setLoginListener(new PLoginListener() {
            @Override
            public void loginSuccessed(String code) {
                heard.add(code);
                gameListener.loginSuccessed(code);
            }

            @Override
            public void logoutSuccessed(String code) {
                gameListener.logoutSuccessed(code);
            }

            @Override
            public void loginCancel(String msg) {
                gameListener.loginCancel(msg);
            }
        });
    }

    /** Pays as MainActivity does, then listens in place of its pay listener, which does nothing. */
    private void pay(String payInfo) {
        // The listener is swapped only after Pay, because Pay installs the game's own listener;
        // answers arrive later through the main looper, so they reach the replacement.
        game.Pay(payInfo);
        center.payListener = new PPayListener() {
            @Override
            public void payGoBack() {
                heard.add("back");
            }

            @Override
            public void paySuccessed(String code, String msg) {
                heard.add(code + " " + msg);
            }
        };
    }

    private void login() throws InterruptedException {
        game.Login();
        // Login counts as done once the center holds a channel user id; getCuid stays null until
        // then.
        idleUntil(() -> center.getCuid() != null);
    }

    private void listenToServerLists() {
        center.setGetServerListListener(new GetServerListListener() {
            @Override
            public void onSuccess(String result) {
                heard.add("list " + result);
            }

            @Override
            public void onFailure() {
                heard.add("list failed");
            }
        });
        center.setGetLastServerListener(new GetLastServerListener() {
            @Override
            public void OnSuccess(String result) {
                heard.add("last " + result);
            }

            @Override
            public void onFailure() {
                heard.add("last failed");
            }
        });
    }

    private static TextView view(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    /**
     * Checks the code the listener hears on a successful login and the exact argument Unity
     * receives with ON_LOGIN.
     */
    @Test
    public void loginSendsTheChannelUserToUnity() throws Exception {
        spyOnLogin();
        game.Login();
        // Two Unity messages are expected, and index 1 is the login message; the assertion reads
        // that one.
        idleUntil(() -> unity().size() == 2);
        assertEquals("[1]", heard.toString());
        String uid = center.getCuid();
        // The expected argument holds the cuid three times, a 36-character session id made only of
        // hex digits and dashes, and fields joined by ||| and @@@. Dots, pipes and parentheses are
        // escaped because this is a regular expression.
        assertTrue(unity().get(1).matches("SDKCallback\\.ON_LOGIN\\(r=xxwluo&uid=105" + uid + "&sid=[-0-9a-f]{36}"
                + "\\|\\|\\|" + uid + "\\|\\|\\|" + uid + "@@@5@@@null@@@null@@@robolectric@@@35@@@1\\.0\\)"));
    }

    @Test
    public void loginRefusedByTheChannelTellsUnityNothing() throws Exception {
        // Initialising Matrix with null makes the channel refuse the login, so the listener hears
        // -1 and Unity gets only the CheckLoginOut message.
        Matrix.init(null);
        spyOnLogin();
        game.Login();
        idleUntil(() -> !heard.isEmpty());
        assertEquals("[-1]", heard.toString());
        assertEquals("[SDKCallback.CheckLoginOut(true)]", unity().toString());
    }

    @Test
    public void logoutTellsUnity() {
        // No wait is needed here, since the test expects ON_LOGOUT to be logged synchronously with
        // a null argument.
        game.LoginOut();
        assertEquals("SDKCallback.ON_LOGOUT(null)", unity().get(1));
    }

    @Test
    public void paySavesTheOrderThenPaysItOnTheChannel() throws Exception {
        // Login comes first so the order carries uid and cuid; the role data is then split on
        // spaces, which gives serverId z1 and charId r1.
        login();
        game.UpdatePlayerInfo("z1 Zone1 r1 Hero 12 1700000000");
        pay("p1 6.0 abc");
        idleUntil(() -> !heard.isEmpty());

        Map<String, String> order = server.orders().get(0);
        assertEquals("p1", order.get("productId"));
        assertEquals("元宝", order.get("productName"));
        assertEquals("6.0", order.get("money"));
        // The expected gold is ten times the money, so 6.0 gives 60.0.
        assertEquals("60.0", order.get("gold"));
        assertEquals("z1", order.get("serverId"));
        assertEquals("r1", order.get("charId"));
        assertEquals("abc", order.get("extinfo"));
        // The cp order id is expected to be the package suffix, then digits, then a trailing
        // space.
        assertTrue(order.get("cporderid").matches("xxwluo\\d+ "));
        assertEquals(center.getUid(), order.get("uid"));
        assertEquals(center.getCuid(), order.get("cuid"));
        assertEquals("5", order.get("appid"));
        assertEquals("7", order.get("channelid"));
        // the channel stand-in answers unpaid, naming the amount and the server's order id
        assertEquals("[-1 unpaid 6.0 for " + order.get("orderid") + "]", heard.toString());
    }

    @Test
    public void payRefusesBadAmountsHastyOrdersAndOtherMoney() throws Exception {
        login();
        // An amount of 0.004 is refused with a failure code before any order reaches the server.
        pay("p1 0.004 abc");
        idleUntil(() -> !heard.isEmpty());
        assertEquals("[-1 支付金额不合法]", heard.toString());
        assertTrue(server.orders().isEmpty());

        heard.clear();
        pay("p1 6.0 abc");
        // This polls the server directly for up to 500 x 10 ms without idling the main looper, so
        // the reply to the first order is still unhandled when the second pay goes out.
        for (int i = 0; i < 500 && server.orders().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // before the reply is handled, a second order within 3 s is refused, yet it replaces the
        // order that the reply's money is checked against
        pay("p1 3.0 abc");
        // The refusal toast is read at once, which means the second pay is expected to be turned
        // away synchronously.
        assertEquals("您下单过于频繁,请稍后重试.", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> !heard.isEmpty());
        assertEquals("[-1 生成订单失败]", heard.toString());
        // Only the first order was saved; the refused one never reached the server.
        assertEquals(1, server.orders().size());
    }

    @Test
    public void roleReportKeepsNameAndLevel() throws Exception {
        login();
        game.UpdatePlayerInfo("z1 Zone1 r1 Hero 12 1700000000");
        // The role report is keyed by the center's uid, and it arrives from another thread, so the
        // test waits for it.
        idleUntil(() -> server.roles().containsKey(center.getUid()));
        Map<String, String> role = server.roles().get(center.getUid());
        assertEquals("z1", role.get("serverId"));
        // The zone name, the second space-separated field, is reported as servername.
        assertEquals("Zone1", role.get("servername"));
        assertEquals("r1", role.get("roleid"));
        assertEquals("Hero", role.get("rolename"));
        assertEquals("12", role.get("rolelevel"));
        assertEquals("1700000000", role.get("rolectime"));
        assertEquals(center.getCuid(), role.get("cuid"));

        // CreateRole and UpdateLevel are expected to set the center's flags synchronously, so they
        // are asserted without waiting.
        game.CreateRole("z1 Zone1 r2 Mage 1 1700000001");
        game.UpdateLevel(13);
        assertTrue(center.roleCreated);
        assertTrue(center.roleUpgraded);
    }

    @Test
    public void exitReportsTheCallsReleasesAndEndsTheGame() throws Exception {
        // onAppCreate is called before Exit so that the debug report shows it as true;
        // onAppLowMemory is never called, so it shows false.
        PluginCenter.onAppCreate();
        game.Exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", view(dialog, R.id.game_sdk_dialog_title).getText().toString());
        assertEquals("退出游戏", view(dialog, R.id.game_sdk_dialog_message).getText().toString());
        assertEquals("取消", view(dialog, R.id.game_sdk_dialog_negativeButton).getText().toString());
        TextView confirm = view(dialog, R.id.game_sdk_dialog_positiveButton);
        assertEquals("确定", confirm.getText().toString());

        // Confirming ends the game with System.exit(0), so exit is refused first. The
        // SecurityException then escapes through performClick or through the looper idle inside
        // idleUntil.
        SdkTestSupport.refuseExit();
        try {
            confirm.performClick();
            idleUntil(() -> game.isFinishing());
            // fail throws an AssertionError, which the SecurityException catch does not take, so a
            // test where exit never happens still fails.
            fail("the game did not end its process");
        } catch (SecurityException e) {
            assertEquals("System.exit(0)", e.getMessage());
        } finally {
            // Exit is allowed again even on failure, so later tests and the runner itself can
            // still end the JVM.
            SdkTestSupport.allowExit();
        }
        assertTrue(game.isFinishing());
        assertFalse(dialog.isShowing());
        // The debug report is expected to be posted before the exit call, since it is already
        // recorded when the exception is caught.
        Map<String, String> report = server.debugReports().get(0);
        assertEquals("true", report.get("onAppCreate"));
        assertEquals("false", report.get("onAppLowMemory"));
        assertEquals("true", report.get("onResume"));
        assertEquals("false", report.get("onPause"));
        assertEquals("true", report.get("GameExit"));
        assertEquals("false", report.get("checkLogin"));
        assertEquals("5", report.get("appid"));
    }

    @Test
    public void exitCancelOnlyClosesTheDialog() throws Exception {
        game.Exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog, R.id.game_sdk_dialog_negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        // Cancelling sends no debug report.
        assertTrue(server.debugReports().isEmpty());
    }

    @Test
    public void serverListAndLastServerComeFromTheServer() throws Exception {
        login();
        // The zone z2 is reported here, so the last-server request afterwards is expected to
        // return z2.
        game.UpdatePlayerInfo("z2 Zone2 r1 Hero 12 1700000000");
        idleUntil(() -> server.roles().containsKey(center.getUid()));
        listenToServerLists();
        // The two requests are made one after the other, each with its own wait, so heard holds
        // the list answer at index 0 and the last-server answer at index 1.
        center.getServerList();
        idleUntil(() -> heard.size() == 1);
        center.getLastServer();
        idleUntil(() -> heard.size() == 2);
        assertTrue(heard.get(0).startsWith("list [{\"id\":\"1\",\"name\":\"一区 青龙\"}"));
        assertEquals("last z2", heard.get(1));
    }

    @Test
    public void withoutTheServerListsAndOrdersFail() throws Exception {
        login();
        // The server is stopped after login, so the two list requests and the order all fail. They
        // were waited on together, so their order in heard is not fixed and the checks use
        // contains.
        SdkServer.stop();
        listenToServerLists();
        center.getServerList();
        center.getLastServer();
        pay("p1 6.0 abc");
        idleUntil(() -> heard.size() == 3);
        assertTrue(heard.contains("list failed"));
        assertTrue(heard.contains("last failed"));
        assertTrue(heard.contains("-1 生成订单失败"));
    }

    @Test
    public void overlayPermissionAsksForTheSettingAndTakesOneAnswer() {
        // The PluginUtils debug flag is turned on before the check, because the end of the test
        // counts PluginUtils log lines.
        PluginUtils.debugEnabled = true;
        center.checkPermission();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("权限申请", view(dialog, R.id.game_sdk_dialog_title).getText().toString());
        // The buttons are read by position: child 0 is the confirm button and child 1 is cancel.
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.game_sdk_dialog_buttonLayout);
        assertEquals("取消", ((TextView) buttons.getChildAt(1)).getText().toString());
        TextView grant = (TextView) buttons.getChildAt(0);
        assertEquals("确定", grant.getText().toString());
        grant.performClick();

        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:com.lanbevex.xmb.xxwluo", request.intent.getDataString());
        // This is the same request code that is handed back to the center below.
        assertEquals(36724, request.requestCode);

        // The overlay permission is granted before the result comes back, so the answer reports
        // success.
        ShadowSettings.setCanDrawOverlays(true);
        // The log is cleared so that only lines written by the answers below are counted.
        ShadowLog.clear();
        // The same answer is delivered twice, once through the activity and once straight to the
        // center; exactly one success line is expected.
        shadowOf(game).receiveResult(request.intent, 0, null);
        center.onActivityResult(request.requestCode, 0, null);
        int answers = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PluginUtils.logTag)) {
            answers += item.msg.contains("Permission Alert Success") ? 1 : 0;
        }
        assertEquals(1, answers);
    }

    @Test
    public void applicationCallsReachTheHeldApplication() {
        final List<String> calls = new ArrayList<String>();
        ComponentCallbacks callbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                calls.add("config");
            }

            @Override
            public void onLowMemory() {
                calls.add("low memory");
            }
        };
        PluginCenter.onAppRegisterComponentCallbacks(callbacks);
        PluginCenter.onAppLowMemory();
        PluginCenter.onAppConfigurationChanged(new Configuration());
        // After unregistering, the second low-memory call must not reach the callbacks, which
        // leaves exactly two entries in call order.
        PluginCenter.onAppUnregisterComponentCallbacks(callbacks);
        PluginCenter.onAppLowMemory();
        assertEquals("[low memory, config]", calls.toString());
    }
}

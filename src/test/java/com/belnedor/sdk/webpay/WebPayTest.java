/*
 * Covers the SDK's web pages in both forms: WebPayController shows a page in a dialog and
 * WebPayPopup shows one in a PopupWindow. Each test clears the process-wide SDK state, starts a
 * fresh server and builds MainActivity. The pay tests first run gamePays, so the center holds a
 * pay listener that results from the web pages can reach. Page links are fed to the page's
 * WebViewClient through follow, and the effects are read from started intents, toasts, server
 * records, shared preferences and the shared heard list. The last test shows that the pay page
 * comes back only inside PayActivity, while the other pages come back anywhere.
 */
package com.belnedor.sdk.webpay;

import static com.belnedor.sdk.plugin.SdkTestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnedor.sdk.HeePayActivity;
import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.plugin.PluginCenter;
import com.belnedor.sdk.plugin.SdkTestSupport;
import com.belnedor.sdk.plugin.listen.PLoginListener;
import com.belnedor.sdk.plugin.listen.PPayListener;
import com.belnedor.sdk.server.SdkServer;
import com.lanbevex.xmb.xxwluo.MainActivity;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The web pages in both forms. The WebView loads nothing here: each test checks the URL it was
 * given and plays the page's part by handing PayWebViewClient the links a page would follow.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    private static final String PAY = "cporderid=cp1&money=6.0";

    private SdkServer server;
    private MainActivity game;
    private Application app;
    /** What the game's pay and login listeners and the pages' dismiss listeners heard. */
    private final List<String> heard = new ArrayList<String>();
    /**
     * One listener object is handed to every page, so each close adds a single "dismissed" entry
     * to heard.
     */
    private final PopupWindow.OnDismissListener dismissed = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            heard.add("dismissed");
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        server = SdkTestSupport.startServer();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SdkServer.stop();
    }

    /** The game pays first, which gives the SDK the pay listener that web pay results reach. */
    private void gamePays() throws InterruptedException {
        // The test waits for the first answer to this pay, then clears heard, so later entries
        // come only from the web pages.
        PluginCenter.getInstance(game).pay(game, "10", "p1", 6.0f, "元宝", "z1", "r1", "cp1", "abc", new PPayListener() {
            @Override
            public void payGoBack() {
            }

            @Override
            public void paySuccessed(String code, String msg) {
                heard.add(code + " " + msg);
            }
        });
        idleUntil(() -> !heard.isEmpty());
        heard.clear();
    }

    private void listenToLogin() {
        PluginCenter.getInstance(game).setLoginListener(new PLoginListener() {
            @Override
            public void loginSuccessed(String code) {
                heard.add("login " + code);
            }

            @Override
            public void logoutSuccessed(String code) {
            }

            @Override
            public void loginCancel(String msg) {
            }
        });
    }

    private static void follow(WebView page, String link) {
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Returning true means the page's client handles the link itself rather than leaving it to
        // the WebView, and the test requires this for every link it follows.
        assertTrue(client.shouldOverrideUrlLoading(page, link));
    }

    private Intent nextStarted() throws InterruptedException {
        final Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local variable; started activities may appear only after background replies are
        // posted to the main looper.
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The page's root: title bar (back, title, 返回游戏), page, spinner, progress bar. */
    private static ViewGroup root(Dialog dialog) {
        // The first child of the dialog's content view is the page root.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View titleBar(ViewGroup root, int child) {
        return ((ViewGroup) root.getChildAt(0)).getChildAt(child);
    }

    @Test
    public void pageShowsItsUrlAndTitleFollowsLinksAndBackClosesIt() {
        WebPayController page = WebPayController.create(game);
        page.showWithDismissListener("bbs", dismissed);
        Dialog first = ShadowDialog.getLatestDialog();
        page.showWithDismissListener("moreapp", dismissed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing a second page on the same controller dismisses the dialog of the first.
        assertTrue(shadowOf(first).hasBeenDismissed());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        // The expected URL is as built: the page name goes in ac, the session id is null because
        // there was no login, and sdkversion appears both first and last.
        assertEquals("https://api.gamesdk.example/sdkapi.php?sdkversion=4.1&ac=moreapp&sessionid=null&appid=5&coopid=7&sdkversion=4.1",
                shadowOf(page.webView).getLastLoadedUrl());
        ViewGroup root = root(dialog);
        assertEquals("更多游戏", ((TextView) titleBar(root, 1)).getText().toString());

        // A link on the same host is loaded into the same WebView.
        follow(page.webView, "https://api.gamesdk.example/next");
        assertEquals("https://api.gamesdk.example/next", shadowOf(page.webView).getLastLoadedUrl());
        // The page start shows the progress bar, the chrome client sets it to 40, and the page
        // finish hides both the progress bar and the spinner at child 2.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, "https://api.gamesdk.example/next", null);
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 40);
        ProgressBar progress = (ProgressBar) root.getChildAt(3);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "https://api.gamesdk.example/next");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, root.getChildAt(2).getVisibility());

        // While the WebView has history, the back button goes back and the dialog stays. Without
        // history, back dismisses the dialog and the dismiss listener fires once.
        shadowOf(page.webView).setCanGoBack(true);
        titleBar(root, 0).performClick();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        shadowOf(page.webView).setCanGoBack(false);
        titleBar(root, 0).performClick();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertEquals("[dismissed]", heard.toString());
    }

    @Test
    public void popupShowsItsPageAndTheHallButtonClosesIt() {
        WebPayPopup page = WebPayPopup.newInstance(game);
        page.showPage("moreapp", dismissed);
        // A second showPage reuses the popup and loads the new page; the popup's host differs from
        // the controller's.
        page.showPage("bbs", dismissed);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("https://api.sdkhost.example/sdkapi.php?sdkversion=4.1&ac=bbs&sessionid=null&appid=5&coopid=7&sdkversion=4.1",
                shadowOf(page.webView).getLastLoadedUrl());
        ViewGroup root = (ViewGroup) popup.getContentView();
        assertEquals("游戏社区", ((TextView) titleBar(root, 1)).getText().toString());
        // Child 1 of the popup root holds the WebView itself.
        assertSame(page.webView, ((ViewGroup) root.getChildAt(1)).getChildAt(0));

        // Child 2 of the title bar closes the popup and calls the dismiss listener.
        titleBar(root, 2).performClick();
        assertFalse(popup.isShowing());
        assertEquals("[dismissed]", heard.toString());
    }

    @Test
    public void payLinksReachEachChannelAndItsAnswerReachesTheGame() throws Exception {
        gamePays();
        WebPayController page = WebPayController.create(game);
        page.showPay("pay", 1, 6.0f, "元宝", "z1", "r1", "cp1", "a b&c");
        // The product name is UTF-8 percent-encoded, and the callback info "a b&c" becomes
        // a%20b%26c, with the space as %20 rather than +; isuse=1 comes from the second argument.
        assertEquals("https://api.gamesdk.example/sdkapi.php?sdkversion=4.1&ac=pay&sessionid=null&appid=5&isuse=1&money=6.0"
                + "&productname=%E5%85%83%E5%AE%9D&charId=r1&serverId=z1&callbackInfo=a%20b%26c&cporderid=cp1&coopid=7&sdkversion=4.1",
                shadowOf(page.webView).getLastLoadedUrl());

        // HeePay: the server's order goes to HeePayActivity, which pays and tells the game
        follow(page.webView, "http://quickpay_heepaywx:" + PAY);
        Intent heePay = nextStarted();
        assertEquals(HeePayActivity.class.getName(), heePay.getComponent().getClassName());
        assertEquals("cp1", heePay.getStringExtra("cporderid"));
        // The heepaywx link is expected to map to pay type 30.
        assertEquals("30", heePay.getStringExtra("paytype"));
        // The server records the channel as the text between quickpay_ and the colon.
        assertEquals("heepaywx", server.payOrders().get(0).get("paychannel"));
        Robolectric.buildActivity(HeePayActivity.class, heePay).create();
        // HeePayActivity reports failure to the game's listener, with the cp order id as the
        // message.
        assertEquals("[-1 cp1]", heard.toString());

        // ShengPay was switched to unpaid in setUp, so this link ends in the failure toast and a
        // -1 answer.
        follow(page.webView, "http://quickpay_shengpay:" + PAY);
        idleUntil(() -> heard.size() == 2);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        follow(page.webView, "http://quickpay_alipay:" + PAY);
        idleUntil(() -> heard.size() == 3);
        assertEquals("[-1 cp1, -1 cp1, -1 cp1]", heard.toString());

        // 18zf pays on its own page in the browser; a link that is not http opens WeChat
        follow(page.webView, "http://quickpay_18zfwx:" + PAY);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The 18zf link opens a browser on a pay page whose query starts with billno.
        assertTrue(browser.getDataString().startsWith("http://127.0.0.1:18765/18zf/pay?billno="));
        follow(page.webView, "weixin://wap/pay?prepayid=1");
        // A link that is not http is opened as a view intent with its URL unchanged.
        assertEquals("weixin://wap/pay?prepayid=1", nextStarted().getDataString());
    }

    @Test
    public void popupPayLinksReachTheirChannels() throws Exception {
        gamePays();
        WebPayPopup page = WebPayPopup.newInstance(game);
        // The popup takes its dismiss listener with the pay call itself.
        page.showPay("pay", 1, 6.0f, "元宝", "z1", "r1", "cp2", "abc", dismissed);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("&ac=pay&sessionid=null&appid=5&isuse=1&money=6.0"));

        follow(page.webView, "http://quickpay_heepayzfb:cporderid=cp2&money=6.0");
        Intent heePay = nextStarted();
        // The heepayzfb link is expected to map to pay type 22.
        assertEquals("22", heePay.getStringExtra("paytype"));
        assertEquals("cp2", heePay.getStringExtra("cporderid"));

        // ShengPay is switched to paid, so its link answers 1 with the order id and shows the
        // success toast.
        SMCPaymentClient.setPaid(true);
        follow(page.webView, "http://quickpay_shengpay:cporderid=cp2&money=6.0");
        idleUntil(() -> !heard.isEmpty());
        assertEquals("[1 cp2]", heard.toString());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        follow(page.webView, "http://quickpay_alipay:cporderid=cp2&money=6.0");
        // Alipay is still unpaid and 18zf opens the browser. The alipay failure is the second
        // entry in heard, and it is awaited only after the browser start is seen.
        follow(page.webView, "http://quickpay_18zfwx:cporderid=cp2&money=6.0");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        idleUntil(() -> heard.size() == 2);
        assertEquals("-1 cp2", heard.get(1));
    }

    @Test
    public void payFailsOnAnErrorTokenOrNoServerAndSucceedsOnSuccess() throws Exception {
        gamePays();
        WebPayController page = WebPayController.create(game);
        page.showPay("pay", 1, 6.0f, "元宝", "z1", "r1", "cp1", "abc");
        // no cp order id: the server's token_id is "error"
        follow(page.webView, "http://quickpay_heepaywx:money=6.0");
        // a second link while its order is pending is not sent
        follow(page.webView, "http://quickpay_heepaywx:money=6.0");
        idleUntil(() -> !heard.isEmpty());
        // Only one failure is heard, and only one pay order reaches the server, for the two links.
        assertEquals("[-1 cp1]", heard.toString());
        assertEquals(1, server.payOrders().size());
        // An error token starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the server stopped, the ShengPay order request fails and the game hears -1.
        SdkServer.stop();
        follow(page.webView, "http://quickpay_shengpay:" + PAY);
        idleUntil(() -> heard.size() == 2);
        assertEquals("-1 cp1", heard.get(1));

        // A direct success call with these arguments is reported to the game as 1 with the cp
        // order id.
        page.onSuccess(19, "SUCCESS");
        idleUntil(() -> heard.size() == 3);
        assertEquals("1 cp1", heard.get(2));
    }

    @Test
    public void qqLoginTradesTheCodeForTokenAndOpenIdThenLogsIn() throws Exception {
        listenToLogin();
        WebPayController page = WebPayController.create(game);
        page.showWithDismissListener("qqlogin", dismissed);
        // The redirect_uri is percent-encoded inside the QQ authorize URL, and state is 1.
        assertEquals("https://graph.qq.com/oauth2.0/authorize?client_id=101000001&response_type=code&redirect_uri="
                + "https%3A%2F%2Fapi.gamesdk.example%2Fsdkapi.php%3Fsdkversion%3D4.1%26ac%3Dqqlogin&state=1",
                shadowOf(page.webView).getLastLoadedUrl());
        // The redirect carrying the code is intercepted and traded for a token and an open id,
        // after which the login listener hears 1.
        follow(page.webView, "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1&ac=qqlogin&code=C1&state=1");
        idleUntil(() -> !heard.isEmpty());
        assertEquals("[login 1]", heard.toString());

        // The login is stored in the preferences named abc: a session id beginning QT, login type
        // 3, a 15-character user name, and that user's own login-type key.
        SharedPreferences login = app.getSharedPreferences("abc", 0);
        assertTrue(login.getString("sessionid", "").startsWith("QT"));
        assertEquals("3", login.getString("logintype", null));
        String user = login.getString("u", "");
        assertEquals(15, user.length());
        assertEquals("3", login.getString(user + "_logintype", null));
    }

    @Test
    public void sinaLoginTradesTheCodeForTokenThenLogsIn() throws Exception {
        listenToLogin();
        WebPayPopup page = WebPayPopup.newInstance(game);
        page.showPage("sinalogin", dismissed);
        // The Sina authorize URL carries its redirect_uri unencoded.
        assertEquals("https://api.weibo.com/oauth2/authorize?client_id=355000001&response_type=code"
                + "&redirect_uri=https://api.sdkhost.example/sdkapi.php?sdkversion=4.1", shadowOf(page.webView).getLastLoadedUrl());
        follow(page.webView, "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1&code=S1");
        idleUntil(() -> !heard.isEmpty());
        assertEquals("[login 1]", heard.toString());

        SharedPreferences login = app.getSharedPreferences("abc", 0);
        // A Sina login stores a session id beginning ST, login type 2 and a user name of sina_
        // followed by digits.
        assertTrue(login.getString("sessionid", "").startsWith("ST"));
        assertEquals("2", login.getString("logintype", null));
        assertTrue(login.getString("u", "").matches("sina_\\d+"));
    }

    @Test
    public void loginWithoutACodeFails() throws Exception {
        listenToLogin();
        WebPayController qq = WebPayController.create(game);
        qq.showWithDismissListener("qqlogin", dismissed);
        // An empty code gives the failure toast, and the QQ dialog is closed.
        follow(qq.webView, "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1&ac=qqlogin&code=&state=1");
        idleUntil(() -> "登录失败,请联系网站".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        WebPayPopup sina = WebPayPopup.newInstance(game);
        sina.showPage("sinalogin", dismissed);
        follow(sina.webView, "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1&code=");
        idleUntil(() -> "登录失败,请联系网站".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed login reaches the login listener.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void payPageComesBackOnlyInItsPayActivityAndGoesWithIt() throws Exception {
        gamePays();
        Intent order = new Intent(game, PayActivity.class).putExtra("money", 6.0f).putExtra("cporderid", "cp3");
        // PayActivity is built from money and cporderid extras, and setup shows the pay dialog.
        ActivityController<PayActivity> host = Robolectric.buildActivity(PayActivity.class, order).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView payPage = (WebView) ((ViewGroup) root(dialog).getChildAt(1)).getChildAt(0);
        // This path loads the pay page with isuse=0.
        assertTrue(shadowOf(payPage).getLastLoadedUrl().contains("&ac=pay&sessionid=null&appid=5&isuse=0&money=6.0"));

        // After a hide, pausing and resuming the host shows the dialog again, and destroying the
        // host dismisses it.
        dialog.hide();
        host.pause().resume();
        assertTrue(dialog.isShowing());
        host.pause().stop().destroy();
        assertFalse(dialog.isShowing());

        // elsewhere only the other pages come back
        WebPayController pay = WebPayController.create(game);
        pay.showPay("pay", 1, 6.0f, "元宝", "z1", "r1", "cp1", "abc");
        Dialog payDialog = ShadowDialog.getLatestDialog();
        payDialog.hide();
        // Outside PayActivity, onShow leaves a hidden pay page hidden.
        pay.onShow();
        assertFalse(payDialog.isShowing());
        WebPayController manage = WebPayController.create(game);
        manage.showWithDismissListener("manage", dismissed);
        Dialog manageDialog = ShadowDialog.getLatestDialog();
        manageDialog.hide();
        // A page other than pay shows again on onShow and hides on onHide.
        manage.onShow();
        assertTrue(manageDialog.isShowing());
        manage.onHide();
        assertFalse(manageDialog.isShowing());
    }
}

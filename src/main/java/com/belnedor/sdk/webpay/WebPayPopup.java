/*
 * Shows a full-screen popup holding a WebView, a title bar, loading indicators and a back control,
 * and loads a server page picked by an action string: more apps, order history, gift packs,
 * account, community, payment, or a Sina or QQ OAuth authorize page. Callers use newInstance,
 * which sets the static activity and context that the constructor reads, then showPay or showPage,
 * which store their arguments, rebuild the view, set the title and load the URL from buildUrl. The
 * request methods strip a scheme prefix from an intercepted URL and start a PayApi call, guarded
 * by a pending flag for each channel. Results come back through onSuccess and onError, keyed by a
 * numeric code; these clear the flag and then post handler messages or open an activity or the
 * browser. Login results go into the "abc" preferences, and buildUrl reads their sessionid back
 * for later pages.
 */
package com.belnedor.sdk.webpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shengpay.smc.sdk.common.enums.Stage;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;
import com.shengpay.smc.sdk.vo.OrderInfo;
import com.belnedor.sdk.HeePayActivity;
import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.listener.ShowListener;
import com.belnedor.sdk.plugin.PluginCenter;
import com.belnedor.sdk.plugin.ui.ResourceUtils;
import com.belnedor.sdk.plugin.ui.ToastUtils;
import com.belnedor.sdk.util.CallbackListener;
import com.belnedor.sdk.util.DisplayUtil;
import com.belnedor.sdk.util.PayApi;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ShowListener for the host's show and hide events and as the CallbackListener that
 * receives every PayApi result; the same object is passed as "this" to each PayApi request.
 */
public class WebPayPopup implements ShowListener,CallbackListener
{
    private TextView titleView;
    private ImageView backIcon;
    private Button gameButton;
    private ProgressBar loadingBar;
    private ProgressBar progressBar;
    /**
     * Density multiplier applied to every size in buildView and updateLayoutSize; at scale 3 the
     * 100-unit top bar is 300 px tall.
     */
    private float scale;
    private int screenWidth;
    private int screenHeight;
    private String productName;
    private float money;
    private String action;
    /**
     * Created lazily on the first showPopup and then reused; each later show swaps in the current
     * contentView.
     */
    private PopupWindow popup = null;
    private Dialog dialog = null;
    private View contentView = null;

    private final String pageNotFound = "Page not found !";
    private String lastUrl = "";
    private int isUse;
    private String serverId;
    private String charId;
    private String callbackInfo;
    String cpOrderId;
    /**
     * Each pending flag blocks duplicate PayApi calls for one channel while a request is in
     * flight. The matching request method sets it, and onSuccess or onError clears it for that
     * channel's code.
     */
    private boolean heePayPending;
    private boolean payZfbPending;
    private boolean shengPayPending;
    private boolean alipayPending;
    private boolean zfwxPending;
    /**
     * Set in onSuccess case 31 when the openid request starts, and cleared by case 32 of onSuccess
     * or onError.
     */
    private boolean qqLoginPending;
    private String accessToken;
    /**
     * Cleared by code 31 in onSuccess and onError.
     */
    boolean tokenRequesting;
    /**
     * Cleared by code 17 in onSuccess.
     */
    boolean sinaRequesting;
    private PopupWindow.OnDismissListener dismissListener;
    private String sessionId;
    PluginCenter center;
    private TextView popupAnchor;
    private static WebPayPopup instance;
    /**
     * Records whether the popup should reappear: onShow re-shows it only while this is true, and
     * dismissPopup and goBack set it false.
     */
    private boolean popupActive = true;
    WebView webView;

    boolean ready = true;
    /**
     * Message codes posted to handler, either empty or with a two-item list built by sendResult.
     */
    final int MSG_PAY_START = 1001;
    final int MSG_PAY_RESULT = 1002;
    final int MSG_SINA_AUTH_OK = 2001;
    final int MSG_QQ_AUTH_OK = 2002;
    final int MSG_ACCOUNT_LOGIN = 3001;
    final int MSG_PAY_SUCCESS = 4001;
    final int MSG_PAY_NOTIFY = 4002;
    final int MSG_ALIPAY_RESULT = 5001;
    final int MSG_ALIPAY_START = 5002;
    final int MSG_ALIPAY_CANCEL = 5003;
    final int MSG_SHENGPAY_START = 6001;
    final int MSG_SHENGPAY_RESULT = 6002;
    final int MSG_ZFWX_START = 7001;
    final int MSG_HEEPAY_START = 8001;
    final int MSG_ERROR = 8002;
    final int MSG_PAY_EXTRA = 9001;
    final int MSG_PAY_LIMIT = 10001;
    final int MSG_LOGIN_FAILED = 2003;
    /**
     * This is a field initializer, so it runs before the constructor body; the handler is bound to
     * this instance from the start.
     */
    protected Handler handler = new PayHandler(this);


    /**
     * Every widget is built from the static activity, so newInstance must assign activity and
     * appContext first. contentView is built last because buildView adds these widgets and uses
     * scale and the screen size set above.
     */
    private WebPayPopup() {
        center = PluginCenter.getInstance(appContext);
        titleView = new TextView(activity);
        popupAnchor = new TextView(activity);
        backIcon = new ImageView(activity);
        gameButton = new Button(activity);
        scale = DisplayUtil.getDensity(activity);
        screenWidth = DisplayUtil.getScreenWidth(activity);
        screenHeight = DisplayUtil.getScreenHeight(activity);
        webView = new WebView(activity);
        loadingBar = new ProgressBar(activity);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        contentView = buildView();
    }

    /**
     * Shared by all instances and overwritten on each newInstance call, so older instances also
     * see the newest activity.
     */
    static Activity activity;

    static Context appContext;


    /**
     * Replaces the static instance on every call. The statics are assigned before construction
     * because the constructor reads them.
     */
    public static WebPayPopup newInstance(Activity act) {
        activity = act;
        appContext = act.getApplicationContext();
        instance = new WebPayPopup();
        return instance;
    }


    /**
     * showLoading sets the bar maximum to 100, so values here are read against that range.
     */
    void setProgress(int newProgress) {
        progressBar.setProgress(newProgress);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because callers pass the application context, and Android
     * requires a new task when an activity is started from a non-activity context.
     */
    private void openInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * The popup is sized to the full screen width and height captured at construction. It is
     * created only once; later calls just replace its content view.
     */
    private void showPopup(TextView anchor) {
        if (popup == null) {
            popup = new PopupWindow(contentView, screenWidth, screenHeight);
        }
        popup.setContentView(contentView);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable is set so that, with outside touch and focus enabled, touches
        // outside the window and the back key can dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.update();
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);//取消这行就不会显示出来
        popupActive = true;
    }


    /**
     * An action that matches no branch leaves the title unchanged. titleView survives rebuildView,
     * so the previous page's title would stay.
     */
    private void setTitleByAction(String action) {
        if (action.equals("moreapp")) {
            titleView.setText("更多游戏");

        } else if (action.equals("payorder")) {
            titleView.setText("充值查询");

        } else if (action.equals("bbs")) {
            titleView.setText("游戏社区");

        } else if (action.equals("pack")) {
            titleView.setText("游戏礼包");

        } else if (action.equals("manage")) {
            titleView.setText("账户中心");

        } else if (action.equals("sinalogin")) {
            titleView.setText("微博登录");

        } else if (action.equals("qqlogin")) {
            titleView.setText("QQ登录");

        } else if (action.equals("pay")) {
            titleView.setText("充值");

        }
    }


    /*
     * 登录和授权问题
     * */
    void onSinaLogin(String uid, String accessToken) {
        // Does nothing when uid is null. The token is stored as both "p" and "sessionid" in the
        // "abc" preferences, so the next buildUrl call sends it as the session id. commit writes
        // synchronously, so the values are stored before checkLogin runs.
        if (uid != null) {
            center.setLoginType("2");
            center.setUsername("s_" + uid);
            SharedPreferences sp = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("p", accessToken);
            editor.putString("sessionid", accessToken);
            editor.putString("u", "sina_" + uid);
            editor.putString("logintype", "2");
            editor.putString("sina_" + uid + "_logintype", "2");
            editor.commit();
            if (popup != null) {
                popup.dismiss();
            }
            center.checkLogin();
        }
    }

    /**
     * The auth work runs on a new background thread, and the popup is dismissed at once without
     * waiting for it to finish.
     */
    final void runInThread(String order) {
        AuthRunnable authRunnable = new AuthRunnable(this, order);
        Thread authThread = new Thread(authRunnable);
        authThread.start();
        if (popup != null) {
            dismissPopup("");
        }
    }


    /*
     * 如果token不是空，并且openId也不是空然后就登录
     * */
    final void onQqLogin(String openid, String accessToken) {
        // Does nothing when openid is null. The username keeps the full openid, but the stored "u"
        // key and the per-user logintype key use only its first 12 characters.
        if (openid != null) {
            center.setLoginType("3");
            center.setUsername("qq_" + openid);
            SharedPreferences sp = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("p", accessToken);
            editor.putString("sessionid", accessToken);
            editor.putString("u", "qq_" + openid.substring(0, 12));
            editor.putString("logintype", "3");
            editor.putString("qq_" + openid.substring(0, 12) + "_logintype", "3");
            editor.commit();
            if (popup != null) {
                popup.dismiss();
            }
            center.checkLogin();
        }

    }


    /**
     * A token_id of "error", or any missing key (which raises JSONException), posts MSG_ERROR
     * instead of opening HeePayActivity. The popup is dismissed in every case, because that step
     * comes after the try block.
     */
    final void startHeePay(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Intent intent = new Intent(appContext, HeePayActivity.class);
            String token_id = jsonObject.getString("token_id");
            if (token_id.equals("error")) {
                handler.sendEmptyMessage(MSG_ERROR);
            } else {
                intent.putExtra("token_id", jsonObject.getString("token_id"));
                intent.putExtra("agent_id", jsonObject.getString("agent_id"));
                intent.putExtra("billno", jsonObject.getString("billno"));
                intent.putExtra("paytype", jsonObject.getString("paytype"));
                intent.putExtra("cporderid", jsonObject.getString("cporderid"));
                // The activity is started from the application context, so a new task flag is
                // required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //Start HeePay Activity From Other Activity
                appContext.startActivity(intent);
            }
        } catch (JSONException e) {
            handler.sendEmptyMessage(MSG_ERROR);
        }
        if (popup != null) {
            dismissPopup("");
        }
    }


    /**
     * The pay listener is notified before the toast, whatever the code is. Only the code "1" shows
     * the success toast; any other value shows the failure toast.
     */
    final void onPaySuccess(String code, String orderId) {
        PluginCenter.getPayListener().paySuccessed(code, orderId);
        if (popup != null) {
            popup.dismiss();
        }
        if (code.equals("1")) {
            ToastUtils.show(appContext, "支付成功");
        } else {
            ToastUtils.show(appContext, "支付失败");
        }
    }

    /**
     * The popup is dismissed before showPopup so it reappears with the freshly built contentView,
     * and the WebView is resized before the URL loads. Any exception is caught and logged, so the
     * caller never sees it.
     */
    private void loadPage() {
        try {
            if (popup != null) {
                popup.dismiss();
            }
            showPopup(popupAnchor);
            updateLayoutSize();
            webView.loadUrl(buildUrl());
        } catch (Exception e) {
            Utils.E("Error:" + e.toString() + "1111");
        }
    }


    /**
     * Parses the server result into JSON and passes it to SMCPaymentClient.performPay in PROD
     * stage, with ShengPayCallback receiving the outcome. Invalid JSON posts MSG_ERROR, and the
     * popup is dismissed either way.
     */
    final void startShengPay(String result) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setSignFromClient(false);
        try {
            JSONObject jsonObject = new JSONObject(result);
            ShengPayCallback cb = new ShengPayCallback(this);
            SMCPaymentClient.performPay(activity, cb, jsonObject, Stage.PROD);
        } catch (JSONException e) {
            handler.sendEmptyMessage(MSG_ERROR);
        }
        if (popup != null) {
            dismissPopup("");
        }

    }


    /**
     * Reads the screen size again so a rotation is picked up, and leaves room for the header.
     * Example: scale 2 and height 1920 give a WebView height of 1920 - 160 = 1760.
     */
    private void updateLayoutSize() {
        screenHeight = DisplayUtil.getScreenHeight(appContext);
        screenWidth = DisplayUtil.getScreenWidth(appContext);
        webView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight - (int) (80 * scale)));
    }


    final void requestHeePayOrder(String url) {
        url = url.replace("http://quickpay_heepaywx:", "");
        if (!heePayPending) {
            PayApi.requestHeePayWx(appContext, this, "pay_order&" + url);
            heePayPending = true;
        }
    }


    /**
     * The session id is read from the "abc" preferences on every call, so it reflects the latest
     * login. An action that matches no branch returns the bare base URL.
     */
    private String buildUrl() {
        String url = "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1";
        SharedPreferences sp = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE);
        sessionId = sp.getString("sessionid", null);
        if (action.equals("moreapp")) {
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1" + "&ac=moreapp";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";
        } else if (action.equals("payorder")) {
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1" + "&ac=paylog";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";
        } else if (action.equals("pack")) {
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1" + "&ac=pack";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";
        } else if (action.equals("manage")) {
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1" + "&ac=manage";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";
        } else if (action.equals("bbs")) {
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1" + "&ac=bbs";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";
        } else if (action.equals("sinalogin")) {
            // The Sina authorize URL appends the redirect address without encoding it, while the
            // QQ branch below URL-encodes its redirect.
            url = "https://api.weibo.com/oauth2/authorize?client_id=" + PluginCenter.getConfigInfo().getSinaClientId() + "&response_type=code&redirect_uri=https://api.sdkhost.example/sdkapi.php?sdkversion=4.1";
        } else if (action.equals("qqlogin")) {
            url = "https://graph.qq.com/oauth2.0/authorize?client_id=" + PluginCenter.getConfigInfo().getQqClientId() + "&response_type=code&redirect_uri=" + URLEncoder.encode("https://api.sdkhost.example/sdkapi.php?sdkversion=4.1&ac=qqlogin") + "&state=1";
        } else if (action.equals("pay")) {
            // Only the pay branch encodes its caller-supplied strings with Uri.encode; money and
            // isUse are appended as plain numbers.
            url = "https://api.sdkhost.example/sdkapi.php?sdkversion=4.1" + "&ac=pay";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&isuse=" + isUse;
            url += "&money=" + money;
            url += "&productname=" + Uri.encode(productName);
            url += "&charId=" + Uri.encode(charId);
            url += "&serverId=" + Uri.encode(serverId);
            url += "&callbackInfo=" + Uri.encode(callbackInfo);
            url += "&cporderid=" + Uri.encode(cpOrderId);
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";
        }
        return url;
    }


    /**
     * Same pattern as requestHeePayOrder, with a different prefix; the result comes back under
     * code 19.
     */
    final void requestPayZfb(String url) {
        url = url.replace("http://quickpay_heepayzfb:", "");
        if (!payZfbPending) {
            PayApi.requestHeePayZfb(appContext, this, "pay_order&" + url);
            payZfbPending = true;
        }
    }


    /**
     * Builds a RelativeLayout holding the top bar, the WebView container, the spinner and the thin
     * progress bar, in that order, so later children are drawn above earlier ones.
     */
    private View buildView() {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // TOP布局
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (100 * scale));
        LinearLayout topLayout = new LinearLayout(activity);
        topLayout.setBackgroundColor(Color.parseColor("#0086ff"));
        topLayout.setLayoutParams(topParams);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setGravity(Gravity.LEFT);

        LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout backLayout = new LinearLayout(activity);
        backLayout.setLayoutParams(backLayoutParams);

        //返回键
        LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams((int) (24 * scale), (int) (35 * scale));
        btParams.topMargin = (int) (20 * scale);
        btParams.leftMargin = (int) (40 * scale);
        btParams.bottomMargin = (int) (20 * scale);
        btParams.rightMargin = (int) (20 * scale);
        backIcon.setLayoutParams(btParams);
        backIcon.setBackgroundResource(ResourceUtils.getResourceId(activity, "drawable", "game_sdk_bt_back"));
        backLayout.setOnClickListener(new BackClickListener(this));
        // Most widgets are fields that survive rebuildView, so they are detached from any earlier
        // parent first. Android throws IllegalStateException when a view that already has a parent
        // is added again.
        Utils.removeParentView(backIcon);
        backLayout.addView(backIcon);

        LinearLayout.LayoutParams gameButParams = new LinearLayout.LayoutParams((int) (100 * scale), (int) (40 * scale));
        gameButParams.rightMargin = (int) (20 * scale);
        gameButton.setLayoutParams(gameButParams);
        gameButton.setTextColor(Color.parseColor("#0086ff"));
        gameButton.setText("");
        gameButton.setBackgroundResource(ResourceUtils.getResourceId(activity, "drawable", "game_sdk_hdyx"));
        gameButton.setGravity(Gravity.CENTER_VERTICAL);//文字在中间
        gameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scale);
        gameButton.setRight((int) (10 * scale));
        gameButton.getPaint().setFakeBoldText(false);
        gameButton.setOnClickListener(new GameButtonClickListener(this));


        //标题头部部分
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        titleView.setLayoutParams(textParams);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(0, (int) (15 * scale), 0, 0);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.getPaint().setFakeBoldText(true);//字体
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scale);
        Utils.removeParentView(backLayout);
        Utils.removeParentView(titleView);
        Utils.removeParentView(gameButton);
        topLayout.addView(backLayout);
        topLayout.addView(titleView);
        topLayout.addView(gameButton);

        // MIDDLE 布局
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams((int) (100 * scale), (int) (100 * scale));
        loadingBar.setLayoutParams(progressLayoutParams);
        // Centers the spinner below the header. Example: width 1080 and scale 3 give (1080 - 300)
        // / 2 = 390 px from the left.
        progressLayoutParams.leftMargin = (screenWidth - (int) (100 * scale)) / 2;//因为这个是绝对的
        // Example: height 1920 and scale 3 give 240 + (1920 - 540) / 2 = 930 px from the top.
        progressLayoutParams.topMargin = (int) (80 * scale) + (screenHeight - (int) (180 * scale)) / 2;

        //加载数据
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (10 * scale));
        progressBar.setLayoutParams(dialogParams);
        // Places the horizontal progress bar inside the 100-unit header, just above the WebView
        // container, which starts at 80 units.
        dialogParams.topMargin = (int) (65 * scale);

        // WEBVIEW 布局
        RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout webContainer = new LinearLayout(activity);
        webContainer.setLayoutParams(webLayoutParams);
        webLayoutParams.topMargin = (int) (80 * scale);
        webContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // The WebView height here comes from the screen height captured at construction;
        // updateLayoutSize replaces it before each load.
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - (int) (80 * scale));
        webView.setLayoutParams(webParams);
        WebSettings settings = webView.getSettings();
        // JavaScript, pop-up windows and DOM storage are enabled so the server's pay and login
        // pages can run in the WebView.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);//支持替类缩放;
        webView.setOnLongClickListener(new WebLongClickListener(this));
        // The clients receive this instance, so page events can reach the request methods and the
        // loading indicators.
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setWebChromeClient(new PayWebChromeClient(this));
        Utils.removeParentView(webView);
        Utils.removeParentView(topLayout);
        Utils.removeParentView(webContainer);
        Utils.removeParentView(loadingBar);
        Utils.removeParentView(progressBar);
        webContainer.addView(webView);
        layout.addView(topLayout);
        layout.addView(webContainer);
        layout.addView(loadingBar);
        layout.addView(progressBar);
        return layout;
    }

    /**
     * Result arrives under code 20, which clears shengPayPending.
     */
    final void requestShengPay(String url) {
        url = url.replace("http://quickpay_shengpay:", "");
        if (!shengPayPending) {
            PayApi.requestShengPay(appContext, this, "pay_order&" + url);
            shengPayPending = true;
        }
    }


    /**
     * Always dismisses the popup before showing the failure toast.
     */
    final void onLoginFailed() {
        if (popup != null) {
            popup.dismiss();
        }
        ToastUtils.show(appContext, "登录失败,请联系网站");
    }


    /**
     * Result arrives under code 21, which clears alipayPending.
     */
    final void requestAlipay(String url) {
        url = url.replace("http://quickpay_alipay:", "");
        if (!alipayPending) {
            PayApi.requestAlipay(appContext, this, "pay_order&" + url);
            alipayPending = true;
        }
    }


    /*
     * 关闭当前的界面
     * */
    final void goBack() {
        // Walks back through WebView history first. Only when there is none left is the popup
        // closed through the "payback" path, which also notifies dismissListener.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (popup != null) {
                dismissPopup("payback");//隐藏自己
                popupActive = false;
            }
        }
    }


    /**
     * Result arrives under code 22, which clears zfwxPending.
     */
    final void requestZfwxPay(String url) {
        url = url.replace("http://quickpay_18zfwx:", "");
        if (!zfwxPending) {
            PayApi.request18zfWxPay(appContext, this, "pay_order&" + url);
            zfwxPending = true;
        }
    }


    /**
     * Shows both the spinner and the 0..100 progress bar.
     */
    final void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Only URLs that do not start with "http" are handed to ACTION_VIEW, so app schemes open the
     * matching app while web URLs are ignored. If no app can take the URL, the exception is caught
     * and an update prompt is shown.
     */
    final void openWeChat(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http") && !url.startsWith("https")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(activity, "微信支付仅支持6.0.2 及以上版本，请将微信更新至最新版本");
                }
            }
        }
    }


    final void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Only "payback" calls dismissListener.onDismiss. "pay" and every other type just dismiss the
     * popup and clear popupActive.
     */
    final void dismissPopup(String type) {
        if (type.equals("pay")) {
            if (popup != null) {
                popup.dismiss();
                popupActive = false;
            }
        } else if (type.equals("payback")) {
            if (popup != null) {
                popup.dismiss();
                dismissListener.onDismiss();
                popupActive = false;
            }
        } else {
            if (popup != null) {
                popup.dismiss();
                popupActive = false;
            }
        }
    }


    /**
     * Each rebuild creates a new WebView, so navigation history is reset, while the other widgets
     * are reused.
     */
    public void rebuildView() {
        webView = new WebView(appContext);
        contentView = buildView();
    }

    /**
     * msg.obj is a two-item list holding result then extra; extra may be null, as in the payment
     * callbacks.
     */
    protected void sendResult(int what, String result, String extra) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        List<String> data = new ArrayList<String>();
        data.add(result);
        data.add(extra);
        msg.obj = data;
        handler.sendMessage(msg);
    }


    /*
     * 充值的函数
     * */
    public void showPay(String action, int isUse, float money, String productName, String serverId, String charId, String cpOrderId, String callbackInfo, PopupWindow.OnDismissListener dismissListener) {
        this.action = action;
        this.isUse = isUse;
        this.money = money;
        this.productName = productName;
        this.serverId = serverId;
        this.charId = charId;
        this.cpOrderId = cpOrderId;
        this.callbackInfo = callbackInfo;
        this.dismissListener = dismissListener;
        rebuildView();
        setTitleByAction(this.action);
        loadPage();
    }

    /**
     * Leaves the pay fields from earlier calls in place; only action and dismissListener are
     * replaced.
     */
    public void showPage(String action, PopupWindow.OnDismissListener dismissListener) {
        this.action = action;
        if (popup != null) {
            popup.dismiss();
        }
        this.dismissListener = dismissListener;
        rebuildView();
        setTitleByAction(this.action);
        loadPage();
    }


    @Override
    public void onError(int code,int error) {
        switch (code) {
            case 18: // HeePay WeChat order
                heePayPending = false;
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            case 19: // HeePay Alipay order
                payZfbPending = false;
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            case 20: // ShengPay order
                shengPayPending = false;
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            case 21: // Alipay order
                alipayPending = false;
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            case 22: // 18zf WeChat order
                zfwxPending = false;
                handler.sendEmptyMessage(MSG_ERROR);
                break;
            case 31: // QQ access token
                tokenRequesting = false;
                break;
            case 32: // QQ openid
                qqLoginPending = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onHide() {
        if (popup != null) {
            dismissPopup("");
        }
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void onShow() {
        if (popup != null && popupActive && action != null) {
            if (activity instanceof PayActivity) {
                if (action.equals("pay")) {
                    updateLayoutSize();
                    if (!popup.isShowing()) {
                        popup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
                    }
                }
            } else {
                if (!action.equals("pay")) {
                    updateLayoutSize();
                    if (!popup.isShowing()) {
                        popup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(int code, Object o) {
        Utils.E("method： " + code);
        switch (code) {
            case 18: // HeePay WeChat order
                heePayPending = false;
                if (o != null && o.toString().length() > 0) {
                    try {
                        String heepayUrl = o.toString();
                        if (heepayUrl != null) {
                            if ("SUCCESS".equals(heepayUrl)) {
                                handler.sendEmptyMessage(MSG_PAY_SUCCESS);
                            } else {
                                // Any other non-empty reply is forwarded to the handler as
                                // MSG_PAY_RESULT with a null extra.
                                sendResult(MSG_PAY_RESULT, heepayUrl, null);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                break;
            case 19: // HeePay Alipay order
                payZfbPending = false;
                if (o != null && o.toString().length() > 0) {
                    try {
                        String heepayZfbUrl = o.toString();
                        if (heepayZfbUrl != null) {
                            if ("SUCCESS".equals(heepayZfbUrl)) {
                                handler.sendEmptyMessage(MSG_PAY_SUCCESS);
                            } else {
                                sendResult(MSG_PAY_RESULT, heepayZfbUrl, null);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                break;
            case 20: // ShengPay order
                shengPayPending = false;
                if (o != null && o.toString().length() > 0) {
                    try {
                        String shengpayUrl = o.toString();
                        if (shengpayUrl != null) {
                            if ("SUCCESS".equals(shengpayUrl)) {
                                handler.sendEmptyMessage(MSG_PAY_SUCCESS);
                            } else {
                                // Non-SUCCESS replies use MSG_SHENGPAY_RESULT, which differs from
                                // the HeePay cases.
                                sendResult(MSG_SHENGPAY_RESULT, shengpayUrl, null);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                break;
            case 21: // Alipay order
                alipayPending = false;
                if (o != null && o.toString().length() > 0) {
                    try {
                        String alipayUrl = o.toString();
                        if (alipayUrl != null) {
                            if ("SUCCESS".equals(alipayUrl)) {
                                handler.sendEmptyMessage(MSG_PAY_SUCCESS);
                            } else {
                                // Non-SUCCESS replies are posted as MSG_ALIPAY_START with the
                                // reply as the first list item.
                                sendResult(MSG_ALIPAY_START, alipayUrl, null);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                break;
            case 22: // 18zf WeChat order
                zfwxPending = false;
                if (o != null && o.toString().length() > 0) {
                    try {
                        String zfwxUrl = o.toString();
                        if (zfwxUrl != null) {
                            if ("SUCCESS".equals(zfwxUrl)) {
                                handler.sendEmptyMessage(MSG_PAY_SUCCESS);
                            } else {
                                // Expects a JSON reply; the browser opens only when "code" is 200
                                // and "url" is present. Otherwise MSG_ERROR is posted, and invalid
                                // JSON reaches the catch block.
                                JSONObject jsonObject = new JSONObject(o.toString());
                                if (jsonObject != null) {
                                    int resultCode = Utils.checkInt(jsonObject.get("code"));
                                    String zfwxPayUrl = Utils.checkEmpty(jsonObject.get("url"));
                                    if (resultCode == 200 && zfwxPayUrl != null) {
                                        openInBrowser(appContext, zfwxPayUrl);
                                    } else {
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                } else {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                break;
            case 31: // QQ access token
                tokenRequesting = false;
                if (o != null && o.toString().length() > 0) {
                    try {
                        String qqTokenUrl = o.toString();
                        if (qqTokenUrl != null) {
                            // Parses a form-encoded reply by offsets. Example:
                            // "access_token=T&expires_in=E&refresh_token=R" gives a token of "T",
                            // since index 0 + 13 skips "access_token=", and an expiry of "E",
                            // since the 12 characters of "&expires_in=" are skipped.
                            int indexToken = qqTokenUrl.indexOf("access_token");
                            int indexExpires = qqTokenUrl.indexOf("&expires_in=");
                            int indexRefresh = qqTokenUrl.indexOf("&refresh_token=");
                            if (indexToken != -1) {
                                accessToken = qqTokenUrl.substring(indexToken + 13, indexExpires);
                                String expiresIn = qqTokenUrl.substring(indexExpires + 12, indexRefresh);
                                Utils.E(expiresIn);
                                // The openid request is sent only once per cycle; its reply
                                // arrives as code 32, which uses the accessToken field set here.
                                if (!qqLoginPending) {
                                    PayApi.requestQqOpenId(appContext, this, accessToken);
                                    qqLoginPending = true;
                                }
                                SharedPreferences sp1 = appContext.getSharedPreferences("qq_" + (String) null, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp1.edit();
                                editor.putString("access_token", accessToken);
                                editor.putString("expires_in", expiresIn);
                                editor.putString("openid", (String) null);
                                editor.commit();
                            } else {
                                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }
                break;
            case 32: // QQ openid
                qqLoginPending = false;
                if (o != null && o.toString().length() > 0) {
                    String qqOpenidUrl = o.toString();
                    // Unwraps the callback reply. Example: 'callback( {"openid":"O"} );' becomes
                    // '{"openid":"O"}' once the prefix, the suffix and all spaces are removed.
                    if (qqOpenidUrl.indexOf("callback") != -1) {
                        qqOpenidUrl = qqOpenidUrl.replace("callback(", "");
                        qqOpenidUrl = qqOpenidUrl.replace(");", "");
                        qqOpenidUrl = qqOpenidUrl.replace(" ", "");
                        String openid = null;
                        try {
                            JSONObject jsObject = new JSONObject(qqOpenidUrl);
                            openid = jsObject.getString("openid");
                            if (openid != null) {
                                // Sends the openid together with the access token saved in case
                                // 31.
                                sendResult(MSG_QQ_AUTH_OK, openid, accessToken);
                            } else {
                                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                            }
                            // Returns on success, skipping the break; a JSONException instead
                            // falls through to the catch block and posts MSG_LOGIN_FAILED.
                            return;
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                            e.printStackTrace();
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }
                break;
            case 17: // Sina access token
                sinaRequesting = false;
                if (o != null && o.toString().length() > 0) {
                    String sinaUrl = o.toString();
                    if (sinaUrl != null) {
                        if (sinaUrl.indexOf("access_token") != -1) {
                            String token = null;
                            try {
                                // Reads access_token, expires_in and uid from a JSON body; any
                                // missing key raises JSONException and posts MSG_LOGIN_FAILED.
                                token = new JSONObject(sinaUrl).getString("access_token");
                                String expiresIn = new JSONObject(sinaUrl).getString("expires_in");
                                String uid = new JSONObject(sinaUrl).getString("uid");
                                // Saves the token details in a preferences file named after the
                                // uid, then sends MSG_SINA_AUTH_OK with uid and token.
                                SharedPreferences sp = appContext.getSharedPreferences(uid + "_sina", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("access_token", token);
                                edit.putString("expires_in", expiresIn);
                                edit.putString("uid", uid);
                                edit.commit();
                                if (uid != null) {
                                    sendResult(MSG_SINA_AUTH_OK, uid, token);
                                } else {
                                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }
                break;
            default:
                break;
        }
    }

}

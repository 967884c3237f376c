/*
 * Shows hosted SDK pages, third-party login and payment flows in a full-screen dialog built around
 * a WebView. create stores the Activity and its application context in static fields before
 * constructing the controller, because the constructor reads them to build the view tree. Each
 * show method records the action and order data, rebuilds the WebView, sets the title and calls
 * loadPage, which reopens the dialog and loads the URL that buildUrl derives from the action.
 * Network results reach onSuccess and onError, which clear the matching pending flag and post what
 * codes to the handler. dismissDialog, goBack and onHide close the dialog, and onShow reopens it
 * depending on the hosting Activity and the action.
 */
package com.belnedor.sdk.webpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class WebPayController implements ShowListener, CallbackListener
{
    /**
     * Fixed text held by the controller for a page that cannot be loaded.
     */
    private final String notFoundMessage = "Page not found !";

    /**
     * Reassigned to a new controller on every create call and set back to null by onHide, so it
     * always refers to the most recently created controller.
     */
    private static WebPayController instance;
    /**
     * Static so the private constructor can read it; create must assign both this field and
     * activity before any constructor runs.
     */
    static Context appContext;
    static Activity activity;
    /**
     * Created anew by each showDialog call; every show path dismisses the previous dialog through
     * loadPage before replacing it.
     */
    private Dialog dialog = null;
    private View contentView = null;
    private PopupWindow popupWindow = null;
    /**
     * Invoked only on the "payback" dismiss path, which is reached when the user backs out of a
     * page with no history.
     */
    private PopupWindow.OnDismissListener dismissListener;

    private String pendingUrl = "";

    private TextView hintView;
    private ImageView backImage;
    private Button gameHallButton;

    private ProgressBar progressBar;

    private int screenHeight;
    private int screenWidth;

    private String action;
    /**
     * Starts true and is set to false whenever the dialog is dismissed; onShow reopens the dialog
     * only while it is still true.
     */
    private boolean dialogShowing = true;
    /**
     * Screen density factor; every pixel size below is a density-independent value multiplied by
     * it, e.g. 100 * 2.0 = 200 px on a 2.0 density screen.
     */
    private float scale;
    private String sessionId;
    private int isUse;
    /**
     * Appended to the pay URL as Java float text, so 6 becomes "6.0".
     */
    private float money;
    private String productName;
    private String charId;
    private String serverId;
    private String callbackInfo;
    boolean ready = true;
    /**
     * Each pending flag is set when a request is sent and cleared by onSuccess or onError for the
     * matching request code, so repeated taps cannot send the same request twice while one is
     * outstanding.
     */
    boolean qqTokenPending;
    boolean sinaTokenPending;
    private boolean heePayPending;
    private boolean zfbPending;
    private boolean shengPayPending;
    private boolean alipayPending;
    private boolean wxPending;
    private boolean qqOpenIdPending;

    /**
     * Written when the QQ token response (code 31) is parsed and read later when the openid
     * response (code 32) arrives, so the two callbacks must come in that order.
     */
    private String accessToken;
    String cpOrderId;

    PluginCenter gmCenter;

    /**
     * What codes for messages posted to handler, either as empty messages or through postResult
     * with a two-item list.
     */
    final int msgPayResult = 1001;
    final int msgPayMessage = 1002;
    final int msgSinaLoginOk = 2001;
    final int msgQqLoginOk = 2002;
    final int msgOpenPage = 3001;
    final int msgPaySuccess = 4001;
    final int msgPaySuccessAlt = 4002;
    final int msgAlipayResult = 5001;
    final int msgAlipayMessage = 5002;
    final int msgAlipayExtra = 5003;
    final int msgShengPayResult = 6001;
    final int msgShengPayMessage = 6002;
    final int msgWxStart = 7001;
    final int msgErrorDetail = 8001;
    final int msgError = 8002;
    final int msgShowDialog = 9001;
    final int msgDismissDialog = 10001;
    final int msgLoginFailed = 2003;
    /**
     * Built when the controller is constructed and bound to the Looper of the thread that called
     * create.
     */
    protected Handler handler = new MessageHandler(this);

    private WebPayController()
    {
        // Reads the static appContext and activity, which create sets before calling this
        // constructor.
        gmCenter = PluginCenter.getInstance(appContext);
        titleView = new TextView(activity);
        hintView = new TextView(activity);
        backImage = new ImageView(activity);
        gameHallButton = new Button(activity);
        scale = DisplayUtil.getDensity(activity);
        screenWidth = DisplayUtil.getScreenWidth(activity);
        screenHeight = DisplayUtil.getScreenHeight(activity);
        // The WebView and its clients are wired up in buildView, which must run after every view
        // field above has been created.
        webView = new WebView(activity);
        spinner = new ProgressBar(activity);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        contentView = buildView();
    }

    /**
     * Always builds a fresh controller rather than reusing the existing instance, so state from a
     * previous controller is not carried over.
     */
    public static WebPayController create(Activity context)
    {
        activity = context;
        appContext = activity.getApplicationContext();
        instance = new WebPayController();
        return instance;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because callers pass the application context, which has
     * no task of its own.
     */
    private void openUrl(Context ctx, String url)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private void showDialog(TextView txt)
    {
        // The dialog is bound to the application context, so it needs one of the window types set
        // below before it can be shown.
        dialog = new Dialog(appContext, ResourceUtils.getResourceId(appContext, "style", "game_sdk_processDialog"));

        // contentView may still be attached to an earlier dialog; a view that has a parent cannot
        // be set as new content.
        Utils.removeParentView(contentView);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // Without a window the method returns before show, so dialog is replaced but dialogShowing
        // keeps its previous value.
        if (null == window)
        {
            return;
        }
        else
        {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            p.width = display.getWidth(); // 宽度设置为屏幕
            p.height = display.getHeight(); // 高度设置为屏幕
            window.setAttributes(p);
            // Window type by API level: 26 and up uses TYPE_APPLICATION_OVERLAY, 19 to 25 uses
            // TYPE_TOAST, older versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
            else
            {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
            dialog.show();
            dialogShowing = true;
        }
    }

    /**
     * The value is measured against the maximum of 100 that showProgress sets.
     */
    void setProgress(int newProgress)
    {
        progressBar.setProgress(newProgress);
    }

    private TextView titleView;
    private ProgressBar spinner;

    /**
     * Order matters: the old dialog is dismissed, a new one is shown, the WebView is resized to
     * the current screen and only then is the URL loaded. Any exception, such as a null action in
     * buildUrl, is logged and the page is not loaded.
     */
    private void loadPage()
    {
        try
        {
            if (dialog != null)
            {
                dialog.dismiss();
            }
            showDialog(hintView);
            updateLayoutSize();
            webView.loadUrl(buildUrl());
        }
        catch (Exception e)
        {
            Utils.E("Error:" + e.toString() + "1111");
        }
    }

    /**
     * Re-reads the screen size so a rotation since the view was built is picked up; the WebView
     * height leaves room for the 80 * scale header, e.g. 1920 - 80 * 2.0 = 1760 px.
     */
    private void updateLayoutSize()
    {
        // 适配屏幕分辨率
        screenHeight = DisplayUtil.getScreenHeight(appContext);
        screenWidth = DisplayUtil.getScreenWidth(appContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight - (int) (80 * scale));
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Builds a RelativeLayout that stacks a title bar, the WebView container, a centred spinner
     * and a thin horizontal progress bar. Views reused across rebuilds are passed to
     * Utils.removeParentView before addView, because addView throws for a child that still has a
     * parent.
     */
    private View buildView()
    {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 标题栏部分
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (100 * scale));
        // Title bar is 100 * scale tall, while the WebView container below starts at 80 * scale,
        // so the two overlap.
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setBackgroundColor(Color.parseColor("#0086ff"));
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.LEFT);

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout backLayout = new LinearLayout(activity);
        backLayout.setLayoutParams(imageLayoutParams);

        LinearLayout.LayoutParams backImgLayoutParams = new LinearLayout.LayoutParams((int) (24 * scale), (int) (35 * scale));
        backImgLayoutParams.topMargin = (int) (20 * scale);
        backImgLayoutParams.leftMargin = (int) (40 * scale);
        backImgLayoutParams.bottomMargin = (int) (20 * scale);
        backImgLayoutParams.rightMargin = (int) (20 * scale);
        backImage.setLayoutParams(backImgLayoutParams);
        backImage.setBackgroundResource(ResourceUtils.getResourceId(activity, "drawable", "game_sdk_bt_back"));
        // The click listener sits on the wrapping layout, not the image, so the margins around the
        // arrow are tappable as well.
        backLayout.setOnClickListener(new BackClickListener(this));

        Utils.removeParentView(backImage);
        backLayout.addView(backImage);

        LinearLayout.LayoutParams hallLayoutParams = new LinearLayout.LayoutParams((int) (100 * scale), (int) (40 * scale));
        hallLayoutParams.rightMargin = (int) (20 * scale);
        gameHallButton.setLayoutParams(hallLayoutParams);
        gameHallButton.setTextColor(Color.parseColor("#0086ff"));
        gameHallButton.setText("");
        gameHallButton.setBackgroundResource(ResourceUtils.getResourceId(activity, "drawable", "game_sdk_hdyx"));
        gameHallButton.setGravity(Gravity.CENTER_VERTICAL);
        gameHallButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scale);
        gameHallButton.setRight((int) (10 * scale));
        gameHallButton.getPaint().setFakeBoldText(false);
        // The button text is empty; only the drawable background is visible.
        gameHallButton.setOnClickListener(new GameHallClickListener(this));

        // Weight 1 makes the title take whatever width the back area and button leave free.
        LinearLayout.LayoutParams title_LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        titleView.setLayoutParams(title_LayoutParams);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(0, (int) (15 * scale), 0, 0);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scale);

        Utils.removeParentView(backLayout);
        Utils.removeParentView(titleView);
        Utils.removeParentView(gameHallButton);
        linearLayout.addView(backLayout);
        linearLayout.addView(titleView);
        linearLayout.addView(gameHallButton);

        // 进度框control
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int) (100 * scale), (int) (100 * scale));
        // Margins are set after setLayoutParams; they still apply because the view holds the same
        // params object.
        spinner.setLayoutParams(rl);
        // Centres the 100 * scale spinner horizontally: width 1080 at scale 2.0 gives (1080 - 200)
        // / 2 = 440 px.
        rl.leftMargin = (screenWidth - (int) (100 * scale)) / 2;
        // Centres the spinner in the area below the header: height 1920 at scale 2.0 gives 160 +
        // (1920 - 360) / 2 = 940 px.
        rl.topMargin = (int) (80 * scale) + (screenHeight - (int) (180 * scale)) / 2;


        // 动画进度条设置
        RelativeLayout.LayoutParams progress_LayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (10 * scale));
        progressBar.setLayoutParams(progress_LayoutParams);
        // Places the 10 * scale bar at 65 * scale, inside the lower part of the title bar.
        progress_LayoutParams.topMargin = (int) (65 * scale);

        // 内容显示（webview）
        RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout webViewLayout = new LinearLayout(activity);
        webViewLayout.setLayoutParams(contentParam);
        // Content starts 80 * scale from the top; updateLayoutSize later recomputes the WebView
        // height on the same basis.
        contentParam.topMargin = (int) (80 * scale);
        webViewLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams linearParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - (int) (80 * scale));
        webView.setLayoutParams(linearParam2);

        // JavaScript, pop-up windows, DOM storage and file access are all enabled for pages loaded
        // here; wide viewport with overview mode scales the page to the screen width.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置是否允许WebView使用JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置JS是否可以打开新窗口
        settings.setDomStorageEnabled(true); // 是否允许使用DOM存储(DOM Storage) API
        settings.setAllowFileAccess(true); // 设置是否允许访问文件资源
        settings.setUseWideViewPort(true); // 是否使用WideViewPort属性
        settings.setLoadWithOverviewMode(true); // 是否按屏幕宽度缩放显示页面
        settings.setBuiltInZoomControls(false); // 是否显示内置缩放控件
        settings.setSupportZoom(true);
        webView.setOnLongClickListener(new PageLongClickListener(this));

        webView.setWebViewClient(new PayWebViewClient(this));

        webView.setWebChromeClient(new PayWebChromeClient(this));

        Utils.removeParentView(webView);
        Utils.removeParentView(linearLayout);
        Utils.removeParentView(webViewLayout);
        Utils.removeParentView(spinner);
        Utils.removeParentView(progressBar);
        // Order of addView sets drawing order: title bar first, then content, then spinner and
        // progress bar on top.
        webViewLayout.addView(webView);

        layout.addView(linearLayout);
        layout.addView(webViewLayout);
        layout.addView(spinner);
        layout.addView(progressBar);
        return layout;
    }

    /**
     * Builds the request URL from action. The session id is re-read from the "abc" preferences on
     * every call, so a token saved by saveSinaLogin or saveQqLogin is used on the next load.
     * action must not be null, since equals is called on it; an action with no branch returns the
     * base URL unchanged.
     */
    private String buildUrl()
    {
        SharedPreferences preferences = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE);
        sessionId = preferences.getString("sessionid", null);
        String url = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";

        // The moreapp, payorder, pack, manage and bbs branches differ only in the ac value;
        // payorder sends ac=paylog.
        if (action.equals("moreapp"))
        {
            url += "&ac=moreapp";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";
        }
        else if (action.equals("payorder"))
        {
            url += "&ac=paylog";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";

        }
        else if (action.equals("pack"))
        {
            url += "&ac=pack";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";
        }
        else if (action.equals("manage"))
        {
            url += "&ac=manage";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";

        }
        else if (action.equals("bbs"))
        {
            url += "&ac=bbs";
            url += "&sessionid=" + sessionId;
            url += "&appid=" + PluginCenter.getConfigInfo().getAppId();
            url += "&coopid=" + PluginCenter.getConfigInfo().getCoopId();
            url += "&sdkversion=4.1";
        }
        else if (action.equals("sinalogin"))
        {
            // The Sina and QQ branches replace the base URL entirely with the provider's OAuth
            // authorize URL instead of appending to it.
            url = "https://api.weibo.com/oauth2/authorize?client_id=" + PluginCenter.getConfigInfo().getSinaClientId() + "&response_type=code&redirect_uri=https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
        }
        else if (action.equals("qqlogin"))
        {
            url = "https://graph.qq.com/oauth2.0/authorize?client_id=" + PluginCenter.getConfigInfo().getQqClientId() + "&response_type=code&redirect_uri=" + URLEncoder.encode("https://api.gamesdk.example/sdkapi.php?sdkversion=4.1&ac=qqlogin") + "&state=1";
        }
        else if (action.equals("pay"))
        {
            // Order fields come from the last showPay or showPayWithListener call; text values go
            // through Uri.encode, while money, isuse and the ids from configuration are appended
            // as they are.
            url += "&ac=pay";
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
        // Every appending branch adds sdkversion=4.1 again, so those URLs carry the parameter
        // twice.
        return url;
    }

    /**
     * Unknown actions leave the title text from the previous page in place.
     */
    private void setTitle(String action)
    {
        if (action.equals("moreapp"))
        {
            titleView.setText("更多游戏");
        }
        else if (action.equals("payorder"))
        {
            titleView.setText("充值查询");
        }
        else if (action.equals("bbs"))
        {
            titleView.setText("游戏社区");
        }
        else if (action.equals("pack"))
        {
            titleView.setText("游戏礼包");
        }
        else if (action.equals("manage"))
        {
            titleView.setText("账户中心");
        }
        else if (action.equals("sinalogin"))
        {
            titleView.setText("微博登录");
        }
        else if (action.equals("qqlogin"))
        {
            titleView.setText("QQ登录");
        }
        else if (action.equals("pay"))
        {
            titleView.setText("充值");
        }
    }

    WebView webView;

    /**
     * 微博回调保存信息
     *
     * @param uid
     */
    void saveSinaLogin(String uid, String token)
    {
        if (uid != null)
        {
            gmCenter.setLoginType("2");
            // The username given to gmCenter uses the "s_" prefix, while the stored "u" value uses
            // "sina_".
            gmCenter.setUsername("s_" + uid);
            SharedPreferences preferences = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("p", token);
            editor.putString("sessionid", token);
            editor.putString("u", "sina_" + uid);
            editor.putString("logintype", "2");
            editor.putString("sina_" + uid + "_logintype", "2");
            editor.commit();
            if (null != dialog)
            {
                dialog.hide();
            }
            gmCenter.checkLogin();
        }
    }

    /**
     * 在子线程中执行请求
     *
     * @param cporderid
     */
    final void requestInBackground(String cporderid)
    {
        PayOrderTask payOrderRunnable = new PayOrderTask(WebPayController.this, cporderid);
        Thread thread = new Thread(payOrderRunnable);
        thread.start();
        if (null != dialog)
        {
            dismissDialog("");
        }
    }


    /**
     * QQ counterpart of saveSinaLogin with login type "3". qqId must have at least 12 characters,
     * because substring(0, 12) throws on shorter ids; the full id goes to gmCenter, but only the
     * first 12 characters are stored in preferences.
     */
    final void saveQqLogin(String qqId, String token)
    {
        if (qqId != null)
        {
            gmCenter.setLoginType("3");
            gmCenter.setUsername("qq_" + qqId);
            SharedPreferences preferences = appContext.getSharedPreferences("abc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("p", token);
            editor.putString("sessionid", token);
            editor.putString("u", "qq_" + qqId.substring(0, 12));
            editor.putString("logintype", "3");
            editor.putString("qq_" + qqId.substring(0, 12) + "_logintype", "3");
            editor.commit();
            if (null != dialog)
            {
                dialog.hide();
            }
            gmCenter.checkLogin();
        }
    }


    /**
     * 启动HeePay充值界面
     *
     * @param data
     */
    final void startHeePay(String data)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            Intent intent = new Intent(appContext, HeePayActivity.class);

            if (jsonObject.getString("token_id").equals("error"))
            {
                handler.sendEmptyMessage(msgError);
            }
            else
            {
                intent.putExtra("token_id", jsonObject.getString("token_id"));
                intent.putExtra("agent_id", jsonObject.getString("agent_id"));
                intent.putExtra("billno", jsonObject.getString("billno"));
                intent.putExtra("paytype", jsonObject.getString("paytype"));
                intent.putExtra("cporderid", jsonObject.getString("cporderid"));
                // Needed because the activity is started from the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        }
        catch (JSONException e)
        {
            handler.sendEmptyMessage(msgError);
        }
        if (null != dialog)
        {
            dismissDialog("");
        }
    }


    /**
     * 通知支付结果
     *
     * @param code
     * @param orderId
     */
    final void notifyPayResult(String code, String orderId)
    {

        PluginCenter.getPayListener().paySuccessed(code, orderId);
        if (null != dialog)
        {
            dialog.hide();
        }
        if (code.equals("1"))
        {
            ToastUtils.show(appContext, "支付成功");
        }
        else
        {
            ToastUtils.show(appContext, "支付失败");
        }
    }

    /**
     * 调起盛付通支付
     *
     * @param data
     */
    final void performShengPay(String data)
    {
        OrderInfo orderInfo = new OrderInfo();
        // 是否为客户端传的待签名包
        orderInfo.setSignFromClient(false);
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            SmcPayCallback callback = new SmcPayCallback(this);
            SMCPaymentClient.performPay(activity, callback, jsonObject, Stage.PROD);
        }
        catch (JSONException e)
        {
            handler.sendEmptyMessage(msgError);
        }
        if (null != dialog)
        {
            dismissDialog("");
        }
    }

    /**
     * HeePay 支付宝支付
     *
     * @param data
     */
    final void startZfbPay(String data)
    {
        data = data.replace("http://quickpay_heepayzfb:", "");
        if (!zfbPending)
        {
            PayApi.requestHeePayZfb(appContext, this, "pay_order&" + data);
            zfbPending = true;
        }
    }

    /**
     * 盛付通支付
     *
     * @param data
     */
    final void startShengPay(String data)
    {
        data = data.replace("http://quickpay_shengpay:", "");
        if (!shengPayPending)
        {
            PayApi.requestShengPay(appContext, this, "pay_order&" + data);
            shengPayPending = true;
        }
    }

    /**
     * 支付宝支付
     *
     * @param data
     */
    final void startAlipay(String data)
    {
        data = data.replace("http://quickpay_alipay:", "");
        if (!alipayPending)
        {
            PayApi.requestAlipay(appContext, this, "pay_order&" + data);
            alipayPending = true;
        }
    }

    /**
     * 微信支付
     *
     * @param data
     */
    final void startWxPay18(String data)
    {
        data = data.replace("http://quickpay_18zfwx:", "");
        if (!wxPending)
        {
            PayApi.request18zfWxPay(appContext, this, "pay_order&" + data);
            wxPending = true;
        }
    }

    /**
     * 微信支付
     *
     * @param data
     */
    final void startWxPay(String data)
    {
        data = data.replace("http://quickpay_heepaywx:", "");
        if (!heePayPending)
        {
            PayApi.requestHeePayWx(appContext, this, "pay_order&" + data);
            heePayPending = true;
        }
    }

    /**
     * 唤起微信进行支付
     */
    final void openWeChat(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            if (!url.startsWith("http") && !url.startsWith("https"))
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Started from the stored Activity, so no new-task flag is needed here.
                    activity.startActivity(intent);
                }
                catch (Exception e)
                {
                    ToastUtils.show(activity, "微信支付仅支持6.0.2 及以上版本，请将微信更新至最新版本");
                }
            }
        }
    }

    /**
     * 展示进度条
     */
    final void showProgress()
    {
        spinner.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏进度条
     */
    final void hideProgress()
    {
        spinner.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 登录失败
     */
    final void onLoginFailed()
    {
        if (null != dialog)
        {
            dialog.hide();
        }
        ToastUtils.show(appContext, "登录失败,请联系网站");
    }

    /**
     * Steps back through WebView history first; only when there is none is the dialog closed
     * through the "payback" path, which also notifies dismissListener.
     */
    final void goBack()
    {
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            if (dialog != null)
            {
                dismissDialog("payback");
                dialogShowing = false;
            }
        }
    }

    /**
     * 消除dialog 对象
     */
    final void dismissDialog(String flag)
    {
        if (flag.equals("pay"))
        {
            if (dialog != null)
            {
                dialog.dismiss();
                dialogShowing = false;
            }
        }
        else if (flag.equals("payback"))
        {
            if (dialog != null)
            {
                dialog.dismiss();
                if (dismissListener != null)
                {
                    dismissListener.onDismiss();
                }
                dialogShowing = false;
            }
        }
        else
        {
            if (dialog != null)
            {
                dialog.dismiss();
                dialogShowing = false;
            }
        }
    }

    /**
     * Only the WebView is recreated, now on the application context; the title, buttons, spinner
     * and bars are reused, which is why buildView detaches them from their old parents first.
     */
    public void rebuildView()
    {
        webView = new WebView(appContext);
        contentView = buildView();
    }


    /**
     * Packs result at index 0 and extra at index 1 of a list in msg.obj, so the handler can read
     * both values from one message.
     */
    protected void postResult(int what, String result, String extra)
    {
        Message msg = handler.obtainMessage();
        msg.what = what;
        List<String> data = new ArrayList<String>();
        data.add(result);
        data.add(extra);
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Stores the order data, hides any current dialog and reloads. dismissListener is not changed,
     * so a listener set by an earlier show call stays active.
     */
    public void showPay(String action, int isUse, float money, String productName, String serverId, String charId, String cporderid, String callbackInfo)
    {
        this.action = action;
        this.isUse = isUse;
        this.money = money;
        this.productName = productName;
        this.serverId = serverId;
        this.charId = charId;
        this.cpOrderId = cporderid;
        this.callbackInfo = callbackInfo;
        if (null != dialog)
        {
            dialog.hide();
        }
        rebuildView();
        setTitle(this.action);
        loadPage();
    }

    /**
     * Unlike showPay it does not hide the old dialog itself; loadPage dismisses it before showing
     * the new one.
     */
    public void showPayWithListener(String action, int isUse, float money, String productName, String serverId, String charId, String cporderid, String callbackInfo, PopupWindow.OnDismissListener listener)
    {
        this.action = action;
        this.isUse = isUse;
        this.money = money;
        this.productName = productName;
        this.serverId = serverId;
        this.charId = charId;
        this.cpOrderId = cporderid;
        this.callbackInfo = callbackInfo;

        dismissListener = listener;
        rebuildView();
        setTitle(this.action);
        loadPage();
    }

    /**
     * For non-payment pages: only action and the listener are updated, so buildUrl for "pay" would
     * still use the last order data.
     */
    public void showWithDismissListener(String action, PopupWindow.OnDismissListener listener)
    {
        this.action = action;
        if (null != dialog)
        {
            dialog.hide();
        }
        dismissListener = listener;
        rebuildView();
        setTitle(this.action);
        loadPage();
    }

    /**
     * Only clears the pending flag for the failed request; payment codes 18 to 22 also post
     * msgError, while QQ codes 31 and 32 post nothing.
     */
    @Override
    public void onError(int code, int message)
    {
        switch (code)
        {
            case 18: // heepay 微信
                heePayPending = false;
                handler.sendEmptyMessage(msgError);
                break;
            case 19: // heepay 支付宝
                zfbPending = false;
                handler.sendEmptyMessage(msgError);
                break;
            case 20: // 盛付通
                shengPayPending = false;
                handler.sendEmptyMessage(msgError);
                break;
            case 21: // alipay
                alipayPending = false;
                handler.sendEmptyMessage(msgError);
                break;
            case 22: // 18zf 微信
                wxPending = false;
                handler.sendEmptyMessage(msgError);
                break;
            case 31: // QQ access token
                qqTokenPending = false;
                break;
            case 32: // QQ openid
                qqOpenIdPending = false;
                break;
            default:
                break;
        }
    }

    /**
     * Closes any dialog and clears the static instance; the static activity and appContext stay
     * set until the next create.
     */
    @Override
    public void onHide()
    {
        if (null != dialog)
        {
            dismissDialog("");
        }
        if (null != instance)
        {
            instance = null;
        }
    }

    /**
     * Reopens a dialog that was not closed by the user. In a PayActivity only the "pay" page
     * returns; in any other Activity every page except "pay" returns, so payment pages and other
     * pages are each restored in their own host only.
     */
    @Override
    public void onShow()
    {
        if (dialog != null)
        {
            if (null != dialog && dialogShowing && action != null)
            {
                if (activity instanceof PayActivity)
                {
                    if (action.equals("pay"))
                    {
                        updateLayoutSize();
                        if (!dialog.isShowing())
                        {
                            dialog.show();
                        }
                    }
                }
                else
                {
                    if (!action.equals("pay"))
                    {
                        updateLayoutSize();
                        if (!dialog.isShowing())
                        {
                            dialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches network results by request code. Every case clears its pending flag first, so a
     * new request can be made once any response has arrived.
     */
    @Override
    public void onSuccess(int what, Object payload)
    {
        switch (what)
        {
            case 22: // 18zf 微信
                wxPending = false;
                if (payload != null && payload.toString().length() > 0)
                {
                    try
                    {
                        if (payload.toString() != null)
                        {
                            // A plain "SUCCESS" body means paid; anything else must be JSON with
                            // code 200 and a url, which is opened outside the app, otherwise
                            // msgError is posted.
                            if ("SUCCESS".equals(payload.toString()))
                            {
                                handler.sendEmptyMessage(msgPaySuccess);
                            }
                            else
                            {
                                JSONObject obj = new JSONObject(payload.toString());
                                if (obj != null)
                                {
                                    int code = Utils.checkInt(obj.get("code"));
                                    String url = Utils.checkEmpty(obj.get("url"));
                                    if (code == 200 && url != null)
                                    {
                                        openUrl(appContext, url);
                                    }
                                    else
                                    {
                                        handler.sendEmptyMessage(msgError);
                                    }
                                }
                                else
                                {
                                    handler.sendEmptyMessage(msgError);
                                }
                            }
                        }
                        else
                        {
                            handler.sendEmptyMessage(msgError);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        handler.sendEmptyMessage(msgError);
                    }

                }
                else
                {
                    handler.sendEmptyMessage(msgError);
                }
                break;
            case 31: // QQ access token
                qqTokenPending = false;
                if (payload != null && payload.toString().length() > 0)
                {
                    try
                    {
                        String str = payload.toString();
                        if (str != null)
                        {
                            // Parses a form-encoded body such as
                            // "access_token=ABC&expires_in=7776000&refresh_token=XYZ": 13 is the
                            // length of "access_token=" and 12 the length of "&expires_in=", so
                            // the two substrings are "ABC" and "7776000". A missing separator
                            // makes substring throw, which the catch turns into msgLoginFailed.
                            int token_index = str.indexOf("access_token");
                            int expire_index = str.indexOf("&expires_in=");
                            int refresh_index = str.indexOf("&refresh_token=");
                            if (token_index != -1)
                            {
                                accessToken = str.substring(token_index + 13, expire_index);
                                // Despite its name this holds the text between "&expires_in=" and
                                // "&refresh_token=", and it is stored under "expires_in".
                                String refreshToken = str.substring(expire_index + 12, refresh_index);
                                // Starts the openid request, whose response arrives as code 32 and
                                // is combined with the accessToken field saved above.
                                if (!qqOpenIdPending)
                                {
                                    PayApi.requestQqOpenId(appContext, this, accessToken);
                                    qqOpenIdPending = true;
                                }
                                // 存储QQ登录返回的信息
                                SharedPreferences preferences = appContext.getSharedPreferences("qq_" + (String) null, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("access_token", accessToken);
                                editor.putString("expires_in", refreshToken);
                                editor.putString("openid", null);
                                editor.commit();
                            }
                            else
                            {
                                handler.sendEmptyMessage(msgLoginFailed);
                            }
                        }
                        else
                        {
                            handler.sendEmptyMessage(msgLoginFailed);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        handler.sendEmptyMessage(msgLoginFailed);
                    }
                }
                else
                {
                    handler.sendEmptyMessage(msgLoginFailed);
                }
                break;
            case 32: // QQ openid
                qqOpenIdPending = false;
                if (payload != null && payload.toString().length() > 0)
                {
                    String str = payload.toString();
                    // Strips a JSONP wrapper: "callback( {\"openid\":\"Y\"} );" loses "callback(",
                    // ");" and every space, leaving {"openid":"Y"}. Spaces inside values are
                    // removed as well.
                    if (str.indexOf("callback") != -1)
                    {
                        String json1 = str.replace("callback(", "");
                        String json2 = json1.replace(");", "");
                        String json = json2.replace(" ", "");

                        try
                        {
                            JSONObject jsonObject = new JSONObject(json);
                            String openid = jsonObject.getString("openid");
                            if (openid != null)
                            {
                                // Posts the openid with the access token from the earlier code 31
                                // response.
                                postResult(msgQqLoginOk, openid, accessToken);
                            }
                            else
                            {
                                handler.sendEmptyMessage(msgLoginFailed);
                            }
                        }
                        catch (JSONException e)
                        {
                            handler.sendEmptyMessage(msgLoginFailed);
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        handler.sendEmptyMessage(msgLoginFailed);
                    }
                }
                else
                {
                    handler.sendEmptyMessage(msgLoginFailed);
                }
                break;
            case 17: // 微博 access token
                sinaTokenPending = false;
                if (payload != null && payload.toString().length() > 0)
                {
                    String str = payload.toString();
                    if (str != null)
                    {
                        if (str.indexOf("access_token") != -1)
                        {
                            try
                            {
                                // The body is parsed once per field; a missing access_token,
                                // expires_in or uid makes getString throw, which posts
                                // msgLoginFailed.
                                String access_token = new JSONObject(str).getString("access_token");
                                String expires_in = new JSONObject(str).getString("expires_in");
                                String uid = new JSONObject(str).getString("uid");
                                // Token data goes to a preferences file named after the uid,
                                // separate from the "abc" file that saveSinaLogin writes.
                                SharedPreferences preferences = appContext.getSharedPreferences(uid + "_sina", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("access_token", access_token);
                                editor.putString("expires_in", expires_in);
                                editor.putString("uid", uid);
                                editor.commit();
                                if (uid != null)
                                {
                                    postResult(msgSinaLoginOk, uid, access_token);
                                }
                                else
                                {
                                    handler.sendEmptyMessage(msgLoginFailed);
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                handler.sendEmptyMessage(msgLoginFailed);
                            }
                        }
                        else
                        {
                            handler.sendEmptyMessage(msgLoginFailed);
                        }
                    }
                    else
                    {
                        handler.sendEmptyMessage(msgLoginFailed);
                    }
                }
                else
                {
                    handler.sendEmptyMessage(msgLoginFailed);
                }
                break;
            case 20: // 盛付通
                shengPayPending = false;
                if (payload != null && payload.toString().length() > 0)
                {
                    try
                    {
                        if (payload.toString() != null)
                        {
                            // Non-SUCCESS text is passed on as msgShengPayMessage; the HeePay
                            // codes 18 and 19 use msgPayMessage and Alipay uses msgAlipayMessage.
                            if ("SUCCESS".equals(payload.toString()))
                            {
                                handler.sendEmptyMessage(msgPaySuccess);
                            }
                            else
                            {
                                postResult(msgShengPayMessage, payload.toString(), null);
                            }
                        }
                        else
                        {
                            handler.sendEmptyMessage(msgError);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        handler.sendEmptyMessage(msgError);
                    }

                }
                else
                {
                    handler.sendEmptyMessage(msgError);
                }
                break;
            case 18: // heepay 微信
                heePayPending = false;
                if (payload != null && payload.toString().length() > 0)
                {
                    try
                    {
                        if (payload.toString() != null)
                        {
                            if ("SUCCESS".equals(payload.toString()))
                            {
                                handler.sendEmptyMessage(msgPaySuccess);
                            }
                            else
                            {
                                postResult(msgPayMessage, payload.toString(), null);
                            }
                        }
                        else
                        {
                            handler.sendEmptyMessage(msgError);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        handler.sendEmptyMessage(msgError);
                    }

                }
                else
                {
                    handler.sendEmptyMessage(msgError);
                }
                break;
            case 21: // alipay
                alipayPending = false;
                if (payload != null && payload.toString().length() > 0)
                {
                    try
                    {
                        if (payload.toString() != null)
                        {
                            if ("SUCCESS".equals(payload.toString()))
                            {
                                handler.sendEmptyMessage(msgPaySuccess);
                            }
                            else
                            {
                                postResult(msgAlipayMessage, payload.toString(), null);
                            }
                        }
                        else
                        {
                            handler.sendEmptyMessage(msgError);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        handler.sendEmptyMessage(msgError);
                    }

                }
                else
                {
                    handler.sendEmptyMessage(msgError);
                }
                break;
            case 19: // heepay 支付宝
                zfbPending = false;
                if (payload != null && payload.toString().length() > 0)
                {
                    try
                    {
                        if (payload.toString() != null)
                        {
                            if ("SUCCESS".equals(payload.toString()))
                            {
                                handler.sendEmptyMessage(msgPaySuccess);
                            }
                            else
                            {
                                postResult(msgPayMessage, payload.toString(), null);
                            }
                        }
                        else
                        {
                            handler.sendEmptyMessage(msgError);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        handler.sendEmptyMessage(msgError);
                    }

                }
                else
                {
                    handler.sendEmptyMessage(msgError);
                }
                break;
            default:
                break;
        }
    }
}

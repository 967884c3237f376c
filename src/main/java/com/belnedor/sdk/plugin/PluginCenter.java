/*
 * Acts as the single entry point a game calls into. getInstance builds one shared instance from
 * the first Context it receives, and init reads app metadata and device data into deviceInfo.
 * Login, pay and the Matrix setup are handed to Matrix, while role, order, server list and last
 * server data go out as POST requests on a Volley queue; each reply goes to a listener class that
 * is given this instance. Status codes are posted by number to a MessageHandler. The host
 * application's callbacks go through static forwarders to one MyApplication, and most other entry
 * points only record in a flag that they ran.
 */
package com.belnedor.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.xsdk.matrix.Matrix;
import com.belnedor.sdk.plugin.data.AccountInfo;
import com.belnedor.sdk.plugin.data.DeviceInfo;
import com.belnedor.sdk.plugin.data.RoleInfo;
import com.belnedor.sdk.plugin.listen.GameExitListener;
import com.belnedor.sdk.plugin.listen.GetLastServerListener;
import com.belnedor.sdk.plugin.listen.GetServerListListener;
import com.belnedor.sdk.plugin.listen.PInitListener;
import com.belnedor.sdk.plugin.listen.PLoginListener;
import com.belnedor.sdk.plugin.listen.PPayListener;
import com.belnedor.sdk.plugin.ui.ConfirmDialogBuilder;
import com.belnedor.sdk.plugin.ui.PermissionHelper;
import com.belnedor.sdk.plugin.ui.ProportionalDialog;
import com.belnedor.sdk.plugin.ui.ResourceUtils;
import com.belnedor.sdk.plugin.ui.ToastUtils;

import java.util.Timer;

public final class PluginCenter {

    /**
     * Built when the class loads, this object receives every onApp* forwarder below; nothing in
     * this class reassigns it.
     */
    private static MyApplication application = new MyApplication();
    /**
     * Shared instance from getInstance; release sets it back to null, so the next getInstance
     * builds a new one.
     */
    private static PluginCenter instance;
    private RequestQueue requestQueue;
    private GameExitListener gameExitListener;
    private String token;
    PInitListener initListener;
    PLoginListener loginListener;
    private String cuid;
    private String nickname;
    private String username;
    private String loginType;

    // 显示启动页标签
    private int showSplashFlag = 1;
    // 启动页
    private ImageView splashImage;
    private LinearLayout splashLayout;
    Dialog splashDialog = null;
    // 消息处理
    Handler handler = new MessageHandler(this);
    private String uidSuffix;
    private Context context;
    /**
     * Time in milliseconds of the last pay request actually sent; it starts at 0.
     */
    private long lastPayTime;

    /**
     * Logging settings are static in PluginUtils, so they apply to all logging. Debug output is on
     * only when the "debug" value equals exactly "1", and the log tag falls back to sdk_plugin
     * when "tag" is null or empty.
     */
    private PluginCenter(Context context) {
        this.context = context;
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this.context);
        }
        String debug = PluginUtils.getChannelFromApk(this.context, "debug");
        if (debug != null && debug.equals("1")) {
            PluginUtils.debugEnabled = true;
        } else {
            PluginUtils.debugEnabled = false;
        }
        String tag = PluginUtils.getChannelFromApk(this.context, "tag");
        if (tag != null && tag.length() > 0) {
            PluginUtils.logTag = tag;
        } else {
            PluginUtils.logTag = "sdk_plugin";
        }
    }

    /**
     * Null until init gets past reading the metadata. getUid, getSid, buildOrder and buildRoleInfo
     * all dereference it, so calling them earlier throws NullPointerException.
     */
    DeviceInfo deviceInfo;
    private AccountInfo roleInfo;

    private PluginCenter() {
    }

    /**
     * Each flag here and in the instance block below is set to true by its matching entry point;
     * nothing in this class sets one back to false.
     */
    static boolean appAttachCalled;
    static boolean appConfigChangedCalled;
    static boolean appCreateCalled;
    static boolean appLowMemoryCalled;
    static boolean appRegisterActivityCalled;
    static boolean appRegisterComponentCalled;
    static boolean appRegisterAssistCalled;
    static boolean appTerminateCalled;
    static boolean appTrimMemoryCalled;
    static boolean appUnregisterActivityCalled;
    static boolean appUnregisterComponentCalled;
    static boolean appUnregisterAssistCalled;
    static boolean getInstanceCalled;

    boolean initCalled;
    boolean loginChecked;
    boolean logoutCalled;
    private GetLastServerListener lastServerListener;
    private GetServerListListener serverListListener;
    boolean lastServerListenerSet;
    boolean lastServerRequested;
    boolean serverListListenerSet;
    boolean serverListRequested;
    boolean exitRequested;
    boolean sidRequested;
    boolean created;
    boolean newIntentReceived;
    boolean resumed;
    boolean paused;
    boolean stopped;
    boolean started;
    boolean restarted;
    boolean destroyed;
    boolean stateSaved;
    boolean configChanged;
    boolean activityResultReceived;
    boolean roleSubmitted;
    boolean gameEntered;
    boolean roleCreated;
    boolean roleUpgraded;
    boolean payStarted;
    boolean splashShown;
    boolean splashClosed;
    boolean toolbarShown;
    boolean toolbarHidden;
    boolean initListenerSet;
    boolean loginListenerSet;
    PPayListener payListener;

    /**
     * The check is repeated under the class lock so that concurrent first calls create only one
     * instance. Only the first call's context is kept; later contexts are ignored until release
     * clears the instance.
     */
    public static PluginCenter getInstance(Context context) {
	getInstanceCalled = true;
	if (null == instance) {
	    synchronized (PluginCenter.class) {
		if (null == instance) {
		    instance = new PluginCenter(context);
		}
	    }
	}
	return instance;
    }

    final void setToken(String token) {
	this.token = token;
    }

    public final void setUsername(String username) {
	this.username = username;
    }

    /**
     * The web login pages tell how the user signed in: "2" Sina, "3" QQ.
     */
    public void setLoginType(String loginType) {
	this.loginType = loginType;
    }

    /**
     * The settings and device data that init read; init must have run.
     */
    public static DeviceInfo getConfigInfo() {
	return instance.deviceInfo;
    }

    /**
     * The listener of the game's last pay call, which web pay results reach too.
     */
    public static PPayListener getPayListener() {
	return instance.payListener;
    }

    final void setCuid(String cuid) {
	this.cuid = cuid;
    }

    final void setUidSuffix(String suffix) {
	uidSuffix = suffix;
    }

    /**
     * Replaced by every pay call whose amount rounds to at least one cent, even when the 3-second
     * throttle then stops the request; startPay reads its money and sign.
     */
    RoleInfo currentOrder;

    /**
     * The order's channel id is the coop id, and its order id starts as the server id. deviceInfo
     * must be non-null, so init must have succeeded first.
     */
    private RoleInfo buildOrder(String ratio, String productId, float money, String productName, String serverId, String charId, String cpOrderId, String extInfo, DeviceInfo deviceInfo) {
	RoleInfo order = new RoleInfo();
	order.setRatio(ratio);
	order.setCharId(charId);
	order.setAppId(deviceInfo.getAppId());
	order.setChannelId(deviceInfo.getCoopId());
	order.setMoney(money);
	order.setProductId(productId);
	order.setProductName(productName);
	order.setOrderId(serverId);
	order.setUid(getUid());
	order.setExtInfo(extInfo);
	order.setCpOrderId(cpOrderId);
	// ratio must parse as a float, or a NumberFormatException escapes. For example, ratio "2"
	// with money 6.0 gives 12.0 gold.
	order.setGold(Float.parseFloat(ratio) * money);
	order.setCuid(getCuid());
	return order;
    }

    /**
     * This replaces roleInfo on every call, with the coop id, app id, cuid and uid beside the
     * role. deviceInfo must be set by init first.
     */
    private void buildRoleInfo(String zoneId, String zoneName, String roleId, String roleName, String roleLevel, String roleCTime) {
	roleInfo = new AccountInfo();
	roleInfo.setCoopId(deviceInfo.getCoopId());
	roleInfo.setAppId(deviceInfo.getAppId());
	roleInfo.setCuid(getCuid());
	roleInfo.setUid(getUid());
	roleInfo.setServerId(zoneId);
	roleInfo.setServerName(zoneName);
	roleInfo.setRoleId(roleId);
	roleInfo.setRoleLevel(roleLevel);
	roleInfo.setRoleName(roleName);
	roleInfo.setRoleCTime(roleCTime);
    }

    private Activity currentActivity;
    private boolean permissionChecking;
    private boolean applicationAttached;

    public void setpInitListener(PInitListener listener) {
	initListenerSet = true;
	initListener = listener;
    }

    public void setLoginListener(PLoginListener listener) {
	loginListenerSet = true;
	loginListener = listener;
    }

    public String getSid() {
	sidRequested = true;
	StringBuffer sbBuffer = new StringBuffer();
	sbBuffer.append(PluginUtils.toDisplayString(token) + "|||");
	sbBuffer.append(PluginUtils.toDisplayString(getCuid()) + "|||");
	sbBuffer.append(PluginUtils.toDisplayString(getUsername()) + "@@@");
	sbBuffer.append(PluginUtils.toDisplayString(deviceInfo.getAppId()) + "@@@");
	sbBuffer.append(PluginUtils.toDisplayString(deviceInfo.getDeviceId()) + "@@@");
	sbBuffer.append(PluginUtils.toDisplayString(deviceInfo.getSubscriberId()) + "@@@");
	sbBuffer.append(PluginUtils.toDisplayString(deviceInfo.getModel()) + "@@@");
	sbBuffer.append(PluginUtils.toDisplayString(deviceInfo.getSdkVersion()) + "@@@");
	sbBuffer.append(PluginUtils.toDisplayString("1.0"));

	return sbBuffer.toString();
    }

    /**
     * The 100 is added to appId as a number before the suffix is appended as text, so appId 5 with
     * suffix "x" gives "105x".
     */
    public String getUid() {
	return (deviceInfo.getAppId() + 100) + uidSuffix;
    }

    public String getNickname() {
	return nickname;
    }

    public String getCuid() {
	return cuid;
    }

    public String getUsername() {
	return username;
    }

    public void init() {
	initCalled = true;
	try {
	    // NameNotFoundException is the only exception this method catches, but the finally block
	    // schedules closeSplash whichever way the try block ends.
	    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	    TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

	    // The splash is shown only when _SHOWSPLASH parses to 1, and it appears before the rest of
	    // the setup runs.
	    showSplashFlag = PluginUtils.parseInt(appInfo.metaData.get("_SHOWSPLASH"));
	    if (instance != null && showSplashFlag == 1) {
		instance.showSplash();
	    }

	    int appId = PluginUtils.parseInt(appInfo.metaData.get("BELNEDOR_PLUGIN_APPID"));
	    int channelId = PluginUtils.parseInt(appInfo.metaData.get("BELNEDOR_PLUGIN_CHANNELID"));
	    int coopId = PluginUtils.parseInt(appInfo.metaData.get("BELNEDOR_PLUGIN_COOPID"));
	    String domain = PluginUtils.nullToEmpty(appInfo.metaData.get("BELNEDOR_PLUGIN_API_DOMAIN"));
	    String orientation = PluginUtils.nullToEmpty(appInfo.metaData.get("BELNEDOR_PLUGIN_ORIENTION"));
	    String imei = telManager.getDeviceId();
	    String imsi = telManager.getSubscriberId();
	    String model = Build.MODEL;
	    String version = Integer.toString(Build.VERSION.SDK_INT);
	    // Spaces in the model become underscores, so "A B 1" is stored as "A_B_1"; the SDK level
	    // is stored as text, such as "28".
	    deviceInfo = new DeviceInfo("", appId, coopId, channelId, imei, imsi, model.replace(" ", "_"), version, domain);
	    deviceInfo.setSinaClientId(PluginUtils.nullToEmpty(appInfo.metaData.get("BELNEDOR_PLUGIN_SINA_CLIENTID")));
	    deviceInfo.setQqClientId(PluginUtils.nullToEmpty(appInfo.metaData.get("BELNEDOR_PLUGIN_QQ_CLIENTID")));
	    PluginUtils.logErrorMessage("appid " + appId + " cid " + channelId + " coopid " + coopId + " domain " + domain + " PM_ORIENTION " + orientation);
	    // getCurrentActivity returns null unless onCreate or onResume has supplied an Activity, or
	    // unless the instance was built from an Activity context, so init should follow one of
	    // these.
	    Matrix.init(getCurrentActivity());
	    // Code 55 is posted only after every step above completes; a missing package posts 4020
	    // instead.
	    handler.sendMessage(handler.obtainMessage(55));
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	    handler.sendMessage(handler.obtainMessage(4020));
	} finally {
	    if (instance != null) {
		instance.closeSplash();
	    }
	}
    }

    /**
     * Needs a current Activity, as init does. The LoginResultListener is bound to this instance.
     */
    public void checkLogin() {
	loginChecked = true;
	Matrix.login(getCurrentActivity(), new LoginResultListener(this));
    }

    public void checkPermission() {
	// This is set even when permission is already held, so the next onActivityResult is still
	// examined and then clears it.
	permissionChecking = true;
	if (PermissionHelper.hasPermission(context)) {
	    PluginUtils.logErrorMessage("checkPermission = granted");
	} else {
	    PluginUtils.logErrorMessage("checkPermission = denied");
	    PermissionHelper.showPermissionDialog(getCurrentActivity());
	}
    }

    /**
     * Prefers the activity stored by onCreate or onResume, then the construction context if it is
     * an Activity, and returns null otherwise. Each call logs which one it chose.
     */
    private Activity getCurrentActivity() {
	if (currentActivity != null) {
	    PluginUtils.logErrorMessage("getCurrentActivity  " + currentActivity.toString());
	    return currentActivity;
	} else if (context != null && context instanceof Activity) {
	    PluginUtils.logErrorMessage("getCurrentActivity  " + context.toString());
	    return (Activity) context;
	} else {
	    PluginUtils.logErrorMessage("getCurrentActivity  error ");
	    return null;
	}
    }

    /**
     * Acts only while a check started by checkPermission is pending. The requestCode is passed to
     * PermissionHelper, and the pending state is cleared whatever the outcome.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	activityResultReceived = true;
	if (permissionChecking) {
	    if (PermissionHelper.isPermissionGranted(context, requestCode)) {
		// we get permission successfully
		PluginUtils.logErrorMessage(" Permission Alert Success");
	    } else {
		// permission denied
		PluginUtils.logErrorMessage(" not has setting permission");
	    }
	    permissionChecking = false;
	}
    }

    /**
     * Only records the call; unlike submitRoleInfo, nothing is built or sent. enterGame,
     * roleUpgrade and logout likewise only set their flags.
     */
    public void createRoleInfo(String zoneId, String zoneName, String roleId, String roleName, String roleCTime) {
	roleCreated = true;
    }

    /**
     * The role name also becomes the nickname. roleInfo is rebuilt and posted on every call, which
     * needs deviceInfo from init.
     */
    public void submitRoleInfo(String zoneId, String zoneName, String roleId, String roleName, String roleLevel, String roleCTime) {
	roleSubmitted = true;
	this.nickname = roleName;
	buildRoleInfo(zoneId, zoneName, roleId, roleName, roleLevel, roleCTime);
	sendRoleRequest(this.roleInfo);
    }

    /**
     * Returns at once; Volley later delivers the reply to RoleInfoResponseListener or to
     * RoleInfoErrorListener.
     */
    private void sendRoleRequest(AccountInfo accountInfo) {
	RoleInfoRequest roleInfoRequest = new RoleInfoRequest(this, Method.POST, DeviceInfo.getRoleInfoUrl(), new RoleInfoResponseListener(
		this), new RoleInfoErrorListener(this), accountInfo);
	requestQueue.add(roleInfoRequest);
    }

    public void enterGame(String zoneId, String zoneName, String roleId, String roleName, String roleLevel) {
	gameEntered = true;
    }

    public void roleUpgrade(String zoneId, String zoneName, String roleId, String roleName, String roleLevel) {
	roleUpgraded = true;
    }

    public void logout() {
	logoutCalled = true;
    }

    /**
     * Works on currentOrder, so a pay call must have built an order first, and the order's sign
     * must be set by then. The amount is checked again in cents: 6.0 gives 600 and passes, while
     * 0.004 rounds to 0 and posts 3001.
     */
    final void startPay() {

	PluginUtils.logErrorMessage(" money  " + currentOrder.getMoney() + "  realMoney" + (Math.round(currentOrder.getMoney() * 100)) / 100f);
	if (PluginUtils.parseInt(Math.round(currentOrder.getMoney() * 100)) > 0) {
	    String tradeNum = currentOrder.getSign();
	    if (tradeNum != null && tradeNum.length() > 0) {
		PluginUtils.logErrorMessage("pay_channel  money  " + currentOrder.getMoney());
		// The amount goes to Matrix as Java's float text, so 6 becomes "6.0".
		Matrix.pay(getCurrentActivity(), currentOrder.getMoney() + "", tradeNum, new PayResultListener(this));
	    } else {
		handler.sendMessage(handler.obtainMessage(3001, "CP订单号不合法"));
	    }
	} else {
	    handler.sendMessage(handler.obtainMessage(3001, "支付金额不合法"));
	}
    }

    /**
     * The listener is stored before any check, so it is replaced even when the amount is then
     * rejected.
     */
    public void pay(Context context, String ratio, String productId, float money, String productName, String serverId, String charId, String cpOrderId, String extInfo, PPayListener listener) {
	payStarted = true;
	payListener = listener;
	// Rounds the amount to whole cents: 6.0 gives 600, and 0.004 gives 0, which is rejected.
	int realMoney = PluginUtils.parseInt(Math.round(money * 100));
	PluginUtils.logErrorMessage(" pay  realMoney  " + realMoney);
	if (realMoney > 0) {
	    currentOrder = buildOrder(ratio, productId, money, productName, serverId, charId, cpOrderId, extInfo, deviceInfo);
	    PluginUtils.logErrorMessage(" now " + System.currentTimeMillis() + "  old   " + lastPayTime + "   " + (System.currentTimeMillis() - lastPayTime));
	    // A request goes out only when at least 3000 ms have passed since the last one sent.
	    // Because lastPayTime starts at 0, the first pay is never throttled, and a throttled call
	    // leaves lastPayTime unchanged.
	    if (System.currentTimeMillis() - lastPayTime < 3000) {
		ToastUtils.show(context, "您下单过于频繁,请稍后重试.");
	    } else {
		sendPayRequest();
		// The time is stamped after queueing, so only orders that are sent restart the 3-second
		// window.
		lastPayTime = System.currentTimeMillis();
	    }
	} else {
	    handler.sendMessage(handler.obtainMessage(3001, "支付金额不合法"));
	}
    }

    /**
     * Queues the order POST. Its reply reaches SaveOrderResponseListener or SaveOrderErrorListener
     * later.
     */
    private void sendPayRequest() {
	OrderInfoRequest orderInfoRequest = new OrderInfoRequest(this, Method.POST, DeviceInfo.getOrderUrl(), new SaveOrderResponseListener(
		this), new SaveOrderErrorListener(this));
	requestQueue.add(orderInfoRequest);
    }

    /**
     * Each onApp* method below sets its flag and passes the host's callback to the one
     * MyApplication object.
     */
    public static void onAppAttachBaseContext(Context base) {
	appAttachCalled = true;
	if (application != null) {
	    application.attachBaseContext(base);
	}
    }

    public static void onAppConfigurationChanged(Configuration newConfig) {
	appConfigChangedCalled = true;
	if (application != null) {
	    application.onConfigurationChanged(newConfig);
	}
    }

    public static void onAppCreate() {
	appCreateCalled = true;
	if (application != null) {
	    PluginUtils.logErrorMessage(" application onAppCreate");
	    application.onCreate();
	}
    }

    public static void onAppLowMemory() {
	appLowMemoryCalled = true;
	if (application != null) {
	    application.onLowMemory();
	}
    }

    public static void onAppRegisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
	appRegisterActivityCalled = true;
	if (application != null) {
	    application.registerActivityLifecycleCallbacks(callback);
	}
    }

    public static void onAppRegisterComponentCallbacks(ComponentCallbacks callback) {
	appRegisterComponentCalled = true;
	if (application != null) {
	    application.registerComponentCallbacks(callback);
	}
    }

    public static void onAppRegisterOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback) {
	appRegisterAssistCalled = true;
	if (application != null) {
	    application.registerOnProvideAssistDataListener(callback);
	}
    }

    public static void onAppTerminate() {
	appTerminateCalled = true;
	if (application != null) {
	    application.onTerminate();
	}
    }

    public static void onAppTrimMemory(int level) {
	appTrimMemoryCalled = true;
	if (application != null) {
	    application.onTrimMemory(level);
	}
    }

    public static void onAppUnregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
	appUnregisterActivityCalled = true;
	if (application != null) {
	    application.unregisterActivityLifecycleCallbacks(callback);
	}
    }

    public static void onAppUnregisterComponentCallbacks(ComponentCallbacks callback) {
	appUnregisterComponentCalled = true;
	if (application != null) {
	    application.unregisterComponentCallbacks(callback);
	}
    }

    public static void onAppUnregisterOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback) {
	appUnregisterAssistCalled = true;
	if (application != null) {
	    application.unregisterOnProvideAssistDataListener(callback);
	}
    }

    /**
     * This method and the activity lifecycle methods below only set their flags, except onCreate
     * and onResume, which also track the current activity.
     */
    public void onConfigurationChanged(Configuration newConfig) {
	configChanged = true;
    }

    /**
     * Always takes the given activity as current, replacing any activity stored by onResume. The
     * application check runs only for the first non-null activity, guarded by applicationAttached.
     */
    public void onCreate(Activity activity) {
	created = true;
	if (activity != null) {
	    currentActivity = activity;
	    if (!applicationAttached) {
	    	application.checkBaseApplication(currentActivity.getApplication());
		applicationAttached = true;
	    }
	}
    }

    public void onDestroy(Activity activity) {
	destroyed = true;
    }

    public void onNewIntent(Intent intent) {
	newIntentReceived = true;
    }

    public void onPause(Activity activity) {
	paused = true;
    }

    public void onRestart(Activity activity) {
	restarted = true;
    }

    /**
     * Fills currentActivity only when none is set, so an activity stored by onCreate is kept.
     */
    public void onResume(Activity activity) {
	resumed = true;
	if (currentActivity == null && activity != null) {
	    currentActivity = activity;
	}
    }

    public void onSaveInstanceState(Bundle outState) {
	stateSaved = true;
    }

    public void onStart(Activity activity) {
	started = true;
    }

    public void onStop(Activity activity) {
	stopped = true;
    }

    public void disstoolbar() {
	toolbarHidden = true;
    }

    public void showtoolbar() {
	toolbarShown = true;
    }

    public void setGetLastServerListener(GetLastServerListener listener) {
	lastServerListenerSet = true;
	lastServerListener = listener;
    }

    final GetLastServerListener getLastServerListener() {
	return lastServerListener;
    }

    public void setGetServerListListener(GetServerListListener listener) {
	serverListListenerSet = true;
	serverListListener = listener;
    }

    final GetServerListListener getServerListListener() {
	return serverListListener;
    }

    /**
     * Queues the POST and returns; the outcome goes to ServerListResponseListener or
     * ServerListErrorListener, both of which are built with this instance.
     */
    public void getServerList() {
	serverListRequested = true;
	ServerListRequest serverListRequest = new ServerListRequest(this, Method.POST, DeviceInfo.getServerListUrl(), new ServerListResponseListener(
		this), new ServerListErrorListener(this));
	requestQueue.add(serverListRequest);
    }

    /**
     * Like getServerList, this only queues the request; the LastServer listener classes handle the
     * reply.
     */
    public void getLastServer() {
	lastServerRequested = true;
	LastServerRequest lastServerRequest = new LastServerRequest(this, Method.POST, DeviceInfo.getLastServerUrl(), new LastServerResponseListener(this), new LastServerErrorListener(this));
	requestQueue.add(lastServerRequest);
    }

    /**
     * Posts to the same order URL that sendPayRequest uses, with the debug listener pair.
     */
    final void sendDebugInfoRequest() {
	DebugInfoRequest debugInfoRequest = new DebugInfoRequest(this, Method.POST, DeviceInfo.getOrderUrl(), new DebugInfoResponseListener(this),
		new DebugInfoErrorListener(this));
	requestQueue.add(debugInfoRequest);
    }

    /**
     * Needs a current Activity for the views and the dialog, and looks up its drawable and style
     * by name through ResourceUtils. The dialog is created once and reused, while the image and
     * layout are rebuilt on every call, so only the layout built on the first call becomes the
     * dialog's content.
     */
    public void showSplash() {
	splashShown = true;
	splashImage = new ImageView(getCurrentActivity());
	LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	splashImage.setLayoutParams(imageParam);
	splashImage.setBackgroundResource(ResourceUtils.getResourceId(context, "drawable", "belnedor_splash"));
	splashImage.setVisibility(View.VISIBLE);

	splashLayout = new LinearLayout(getCurrentActivity());
	LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	splashLayout.setLayoutParams(layoutParam);
	splashLayout.addView(splashImage);

	if (splashDialog == null) {
	    splashDialog = new Dialog(getCurrentActivity(), ResourceUtils.getResourceId(context, "style", "game_sdk_plugin_splash"));
	    splashDialog.setContentView(splashLayout);
	}

	// Window attributes are applied after show().
	if (splashDialog.getWindow() != null) {
	    splashDialog.show();
	    WindowManager.LayoutParams lParams = splashDialog.getWindow().getAttributes();
	    lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	    lParams.gravity = Gravity.TOP;
	    splashDialog.getWindow().setAttributes(lParams);
	}

    }

    /**
     * The SplashDismissTask runs one second later on the new Timer's own background thread, not on
     * the caller's thread.
     */
    public void closeSplash() {
	splashClosed = true;
	SplashDismissTask splashTask = new SplashDismissTask(this);
	new Timer().schedule(splashTask, 1000);
    }

    final void resetSplash() {
    }

    /**
     * With a null listener, no dialog is shown and the call only stores null. With a listener, a
     * confirm dialog is built on the current Activity and closes when the user touches outside it.
     */
    public void GameExit(GameExitListener listener) {
	exitRequested = true;
	gameExitListener = listener;
	if (gameExitListener != null) {
	    ConfirmDialogBuilder builder = new ConfirmDialogBuilder(getCurrentActivity());
	    builder.setTitle("温馨提示");
	    builder.setMessage("退出游戏");
	    builder.setPositiveButton("确定", new ConfirmDismissListener(this));
	    builder.setNegativeButton("取消", new DismissClickListener(this));
	    ProportionalDialog dialog = builder.create();
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.show();
	}

    }

    /**
     * Stops the Volley queue, drops the view, activity and context references, and reports
     * GAMEEXIT_SUCCESS to gameExitListener, which must already be set, as GameExit ensures before
     * it shows its dialog. Afterwards requestQueue and context are null, so this instance cannot
     * send requests again.
     */
    final void release() {
	if (splashImage != null) {
	    splashImage = null;
	}
	if (splashDialog != null) {
	    splashDialog = null;
	}
	if (currentActivity != null) {
	    currentActivity = null;
	}
	if (context != null) {
	    context = null;
	}
	if (splashLayout != null) {
	    splashLayout = null;
	}
	if (requestQueue != null) {
	    requestQueue.stop();
	    requestQueue = null;
	}
	gameExitListener.exitSuccessed("GAMEEXIT_SUCCESS");
	if (instance != null) {
	    PluginUtils.logErrorMessage("pCenter  start  ");
	    // The next getInstance builds a new center from its own context; any reference still held
	    // to this object keeps the cleared state.
	    instance = null;
	    PluginUtils.logErrorMessage("pCenter  end  ");
	}
    }

}

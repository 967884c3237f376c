/*
 * Collects a snapshot of which plugin entry points have been reached and sends it as form
 * parameters, along with ac=debug and the app and channel ids. Values read through the
 * PluginCenter class are static, so every center shares them. Values read through center belong to
 * this instance. Volley calls getParams when it encodes a POST or PUT body, so the snapshot
 * reflects state when the request is sent, not when it was built. The map is also logged as a
 * query string before it is returned.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DebugInfoRequest extends StringRequest {

    /**
     * Read only inside getParams, which Volley runs on its network dispatcher thread while
     * building the body.
     */
    final PluginCenter center;

    DebugInfoRequest(PluginCenter center, int method, String url, Response.Listener<String> listener,
                     Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.center = center;
    }

    @Override
    protected Map getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ac", "debug");
        // The ids pass through nullToEmpty, so a missing id is sent as an empty string rather than
        // the text null.
        params.put("appid", PluginUtils.nullToEmpty(center.deviceInfo.getAppId()));
        params.put("cid", PluginUtils.nullToEmpty(center.deviceInfo.getChannelId()));
        // String concatenation turns each flag into text: a boolean becomes true or false and a
        // number its decimal form. The keys are entry-point names, not the field names.
        params.put("getInstance", "" + PluginCenter.getInstanceCalled);
        params.put("onAppConfigurationChanged", "" + PluginCenter.appConfigChangedCalled);
        params.put("onAppCreate", "" + PluginCenter.appCreateCalled);
        params.put("onAppAttachBaseContext", "" + PluginCenter.appAttachCalled);
        params.put("onAppLowMemory", "" + PluginCenter.appLowMemoryCalled);
        params.put("onAppTerminate", "" + PluginCenter.appTerminateCalled);
        params.put("onAppTrimMemory", "" + PluginCenter.appTrimMemoryCalled);
        params.put("onAppRegisterActivityLifecycleCallbacks", "" + PluginCenter.appRegisterActivityCalled);
        params.put("onAppRegisterComponentCallbacks", "" + PluginCenter.appRegisterComponentCalled);
        params.put("onAppRegisterOnProvideAssistDataListener", "" + PluginCenter.appRegisterAssistCalled);
        params.put("onAppUnregisterActivityLifecycleCallbacks", "" + PluginCenter.appUnregisterActivityCalled);
        params.put("onAppUnregisterComponentCallbacks", "" + PluginCenter.appUnregisterComponentCalled);
        params.put("onAppUnregisterOnProvideAssistDataListener", "" + PluginCenter.appUnregisterAssistCalled);
        // From here on the flags come from this center instance rather than from static state.
        params.put("init", "" + center.initCalled);
        params.put("showtoolbar", "" + center.toolbarShown);
        params.put("disstoolbar", "" + center.toolbarHidden);
        params.put("checkLogin", "" + center.loginChecked);
        params.put("logout", "" + center.logoutCalled);
        params.put("setGetLastServerListener", "" + center.lastServerListenerSet);
        params.put("setGetServerListListener", "" + center.serverListListenerSet);
        params.put("getLastServer", "" + center.lastServerRequested);
        params.put("getServerList", "" + center.serverListRequested);
        params.put("GameExit", "" + center.exitRequested);
        params.put("getSid", "" + center.sidRequested);
        params.put("onCreate", "" + center.created);
        params.put("onNewIntent", "" + center.newIntentReceived);
        params.put("onResume", "" + center.resumed);
        params.put("onPause", "" + center.paused);
        params.put("onStop", "" + center.stopped);
        params.put("onStart", "" + center.started);
        params.put("onRestart", "" + center.restarted);
        params.put("onDestroy", "" + center.destroyed);
        params.put("onSaveInstanceState", "" + center.stateSaved);
        params.put("onConfigurationChanged", "" + center.configChanged);
        params.put("onActivityResult", "" + center.activityResultReceived);
        params.put("submitRoleInfo", "" + center.roleSubmitted);
        params.put("onActivityResult", "" + center.activityResultReceived);
        params.put("enterGame", "" + center.gameEntered);
        params.put("createRoleInfo", "" + center.roleCreated);
        params.put("roleUpgrade", "" + center.roleUpgraded);
        params.put("pay", "" + center.payStarted);
        params.put("setpInitListener", "" + center.initListenerSet);
        params.put("setLoginListener", "" + center.loginListenerSet);
        params.put("showSplash", "" + center.splashShown);
        params.put("closeSplash", "" + center.splashClosed);

        // The map is logged at error level whenever debugEnabled is set; the pairs appear in
        // HashMap iteration order, which is not fixed.
        PluginUtils.logErrorMessage(PluginUtils.mapToQueryString(params));

        return params;
    }
}

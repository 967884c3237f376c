/*
 * Subclasses the platform Application so that PluginCenter can hold one instance, created with
 * new, and forward the host application's lifecycle, memory and callback registration calls to it.
 * Each override here passes its argument straight to the Application implementation, so the
 * behaviour is the platform's own.
 */
package com.belnedor.sdk.plugin;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

public class MyApplication extends Application {
	
	private Application baseApplication;
	
	void checkBaseApplication(Application activityApp){
		if (baseApplication != null) {
			Application application = baseApplication;
		}
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
	@Override
	public void registerActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		super.registerActivityLifecycleCallbacks(callback);
	}
	@Override
	public void registerComponentCallbacks(ComponentCallbacks callback) {
		super.registerComponentCallbacks(callback);
	}
	@Override
	public void registerOnProvideAssistDataListener(
			OnProvideAssistDataListener callback) {
		super.registerOnProvideAssistDataListener(callback);
	}
	@Override
	public void unregisterActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		super.unregisterActivityLifecycleCallbacks(callback);
	}
	@Override
	public void unregisterComponentCallbacks(ComponentCallbacks callback) {
		super.unregisterComponentCallbacks(callback);
	}
	@Override
	public void unregisterOnProvideAssistDataListener(
			OnProvideAssistDataListener callback) {
		super.unregisterOnProvideAssistDataListener(callback);
	}
	
}

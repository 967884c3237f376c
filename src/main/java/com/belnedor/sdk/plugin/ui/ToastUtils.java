/*
 * Shows long toasts at the bottom center, 100 px up, reusing one static Toast and view across
 * calls.
 */
package com.belnedor.sdk.plugin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belnedor.sdk.plugin.PluginUtils;

public class ToastUtils {
	private static Toast toast;
	private static View toastView;

	/** 初始化Toast */
	@SuppressLint("ShowToast")
	private static void prepareToast(Context context) {
		// Each is created once, from the first context seen, and kept in a static field, so later
		// calls update the same toast instead of adding another.
		if (toast == null) {
			toast = new Toast(context);
		}
		if (toastView == null) {
			toastView = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
		}
		toast.setView(toastView);
	}

	/** 显示长时间的Toast */
	public static void show(Context context, CharSequence text) {
		// Using the application context keeps the static Toast from holding on to the caller's
		// Activity.
		context = context.getApplicationContext();
		showToast(context, text, Toast.LENGTH_LONG);
	}

	/** 根据设置显示Toast */
	private static void showToast(Context context, CharSequence text, int duration) {
		try {
			prepareToast(context);
			toast.setText(text);
			toast.setDuration(duration);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
			toast.show();
		} catch (Exception e) {
			PluginUtils.logDebug(e.getMessage());
		}
	}


}

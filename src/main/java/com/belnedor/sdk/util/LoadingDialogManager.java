/*
 * Shows and hides one full-screen loading dialog drawn as an overlay window. The public show and
 * dismiss methods only record the context and post messages to a LoadingHandler on the main
 * looper. That handler builds the dialog through createLoadingDialog and tears it down, so the
 * dialog is always touched on the main thread. The static loadingDialog and loadingTitle fields
 * are the state both classes share, and they are null while nothing is shown.
 */
package com.belnedor.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.plugin.ui.ResourceUtils;

public class LoadingDialogManager {

	/**
	 * Set by createLoadingDialog and cleared by LoadingHandler; while it is null the two setters
	 * below do nothing.
	 */
	static AlertDialog loadingDialog = null;
	static TextView loadingTitle = null;
	/**
	 * Captured by showLoading on the caller's thread and read later on the main thread when the
	 * show message runs; the latest call wins.
	 */
	private static Context context = null;
	private static Handler handler = new LoadingHandler(Looper.getMainLooper());

	public static void dismissLoading() {
		// What 2 is the dismiss case in LoadingHandler; a dismiss posted after a show runs after
		// it, since both pass through the same handler queue.
		handler.sendEmptyMessage(2);
	}

	public static void showLoading(Context ctx, String loadingMsg) {
		context = ctx;
		Message msg = new Message();
		msg.what = 0;
		msg.obj = loadingMsg;
		handler.sendMessage(msg);
	}

	public static void setLoadingCancelable(boolean cancelable) {
		if (loadingDialog != null) {
			loadingDialog.setCancelable(cancelable);
		}
	}

	/**
	 * Does nothing when no context has been recorded, leaving loadingDialog null. LoadingHandler
	 * calls the setters right after this with true, so the non-cancelable outside touch set here
	 * does not last on that path.
	 */
	static void createLoadingDialog(String loadingMsg) {
		if (context != null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(ResourceUtils.getResourceId(context, "layout", "game_sdk_progress_dialog"), null);

			loadingDialog = new AlertDialog.Builder(context).create();
			loadingDialog.setCancelable(true); // 能否返回
			loadingDialog.setCanceledOnTouchOutside(false); // 能否点击外部取消

			// Window type depends on API level: TYPE_APPLICATION_OVERLAY from 26, TYPE_TOAST from 19,
			// TYPE_PHONE below.
			if (Build.VERSION.SDK_INT >= 26) {
				loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
			} else if (Build.VERSION.SDK_INT >= 19) {
				loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
			} else
				loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);

			// The custom view is put on the window only after show(), so it replaces the layout
			// the AlertDialog installs when first shown.
			loadingDialog.show();

			ImageView image = (ImageView) v
					.findViewById(ResourceUtils.getResourceId(context, "id", "game_sdk_loading_animato"));
			loadingTitle = (TextView) v.findViewById(ResourceUtils.getResourceId(context, "id", "game_sdk_loading_title"));
			View group = v.findViewById(ResourceUtils.getResourceId(context, "id", "game_sdk_loading_group"));

			// Through the handler the message is never blank, because case 0 substitutes a default
			// text.
			if (StringUtil.isBlank(loadingMsg)) {
				loadingTitle.setVisibility(View.GONE);
				group.setBackgroundColor(ResourceUtils.getResourceId(context, "", ""));
			} else {
				loadingTitle.setVisibility(View.VISIBLE);
				loadingTitle.setText(loadingMsg);
			}

			Animation loadingAnimation = AnimationUtils.loadAnimation(context,
					ResourceUtils.getResourceId(context, "anim", "game_sdk_loading_rotate"));

			image.startAnimation(loadingAnimation); // 开始动画

			Window win = loadingDialog.getWindow();
			LayoutParams params = win.getAttributes();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.CENTER;
			win.setAttributes(params);

			loadingDialog.getWindow().setContentView(v);

		}
	}

	public static void setOutsideCancelable(boolean cancelable) {
		if (loadingDialog != null) {
			loadingDialog.setCanceledOnTouchOutside(cancelable);
		}
	}

}

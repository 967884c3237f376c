/*
 * Runs loading-dialog work on the looper it is given, which is the main looper in
 * LoadingDialogManager. It switches on msg.what: 0 shows with msg.obj as the text, 1 changes the
 * title and 2 dismisses.
 */
package com.belnedor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class LoadingHandler extends Handler {

	LoadingHandler(Looper mainLooper) {
		super(mainLooper);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // show
			String loadingMsg = (String) msg.obj;
			if (StringUtil.isBlank(loadingMsg)) {
				loadingMsg = "加载中...";
			}
			if (LoadingDialogManager.loadingDialog != null) {
				// close the old dialog right away; a queued dismiss would close the new one
				LoadingDialogManager.loadingDialog.dismiss();
				LoadingDialogManager.loadingDialog = null;
			}

			LoadingDialogManager.createLoadingDialog(loadingMsg);
			LoadingDialogManager.setOutsideCancelable(true);
			LoadingDialogManager.setLoadingCancelable(true);
			break;

		case 1: // update title
			String title = (String) msg.obj;
			// Does nothing without a shown dialog: loadingTitle is null before show and after dismiss.
			if (LoadingDialogManager.loadingTitle == null) {
				break;
			}
			// Title rules: shown and blank hides it, shown and nonblank replaces the text, hidden
			// and nonblank sets and shows it, hidden and blank does nothing.
			if (LoadingDialogManager.loadingTitle.getVisibility() == View.VISIBLE) {
				if (StringUtil.isBlank(title)) {
					LoadingDialogManager.loadingTitle.setVisibility(View.GONE);
				} else {
					LoadingDialogManager.loadingTitle.setText(title);
				}
			} else {
				if (!StringUtil.isBlank(title)) {
					LoadingDialogManager.loadingTitle.setText(title);
					LoadingDialogManager.loadingTitle.setVisibility(View.VISIBLE);
				}
			}
			break;

		case 2: // dismiss
			// Both fields are cleared so later title updates are ignored and the next show builds
			// a fresh dialog; a second dismiss finds null and does nothing.
			if (LoadingDialogManager.loadingDialog != null) {
				LoadingDialogManager.loadingDialog.dismiss();
				LoadingDialogManager.loadingDialog.cancel();
				LoadingDialogManager.loadingDialog = null;
				LoadingDialogManager.loadingTitle = null;
			}
			break;

		default:
			break;
		}
	}
}

/*
 * Dialog built with a given theme, plus a static helper that sizes a dialog's window to a fraction
 * of the display width with wrapped height.
 */
package com.belnedor.sdk.plugin.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class ProportionalDialog extends Dialog {

    public ProportionalDialog(Context context, int theme) {
        super(context, theme);
    }

    static void applyWidthRatio(ProportionalDialog dialog, double ratio) {
        Window window = dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The int cast truncates: ratio 0.5 on a 1080 px display gives 540, and ratio 1 gives the
        // full width.
        lp.width = (int) (d.getWidth() * ratio);
        window.setAttributes(lp);
    }
}

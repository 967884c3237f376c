/*
 * Builds an alert dialog half the screen wide from a layout and drawables found by name through
 * ResourceUtils, and shows it at construction. The constructor keeps the title, message and
 * button-row views from that layout. The setters and button adders then fill them in on the dialog
 * that is already visible, so callers construct it first and populate it afterwards. Buttons are
 * made in code with one shared style, and addSpacedButton places its button after the first one
 * with a gap.
 */
package com.belnedor.sdk.plugin.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialogHelper {

    private AlertDialog dialog;
    private Context context;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonLayout;

    /**
     * 构造函数
     * 
     * @param context
     */
    public AlertDialogHelper(Context context) {
        this.context = context;
        // show() comes before setContentView because an AlertDialog sets up its own content when
        // first shown, which would replace a custom layout set earlier.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        View dialogView = LayoutInflater.from(context).inflate(
                ResourceUtils.getResourceId(context, "layout", "game_sdk_dialog_alert"),
                null);
        dialogView
                .setBackgroundResource(ResourceUtils.getResourceId(context, "drawable",
                        "game_sdk_white_btn"));
        window.setContentView(dialogView);
        // Half the display width, e.g. 540 px on a 1080 px screen, with wrapped height.
        resizeDialog(dialog, 0.5);
        // These lookups depend on setContentView having run just above.
        titleView = (TextView) window.findViewById(ResourceUtils.getResourceId(context, "id",
                "game_sdk_dialog_title"));
        messageView = (TextView) window.findViewById(ResourceUtils.getResourceId(context, "id",
                "game_sdk_dialog_message"));
        buttonLayout = (LinearLayout) window.findViewById(ResourceUtils.getResourceId(context, "id",
                "game_sdk_dialog_buttonLayout"));
    }

    /** 按屏幕宽度比例设置对话框宽度 */
    private static void resizeDialog(AlertDialog dialog, double ratio) {
        Window window = dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The int cast truncates, so ratio 0.5 on a 1081 px display gives 540.
        lp.width = (int) (d.getWidth() * ratio);
        window.setAttributes(lp);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置标题
     * 
     * @param title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }


    /**
     * 添加按钮
     * 
     * @param text
     * @param listener
     */
    public void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 with wrap-content width makes the buttons share the row's leftover width
        // equally.
        param.weight = 1;
        button.setLayoutParams(param);
        button.setBackgroundResource(ResourceUtils.getResourceId(context, "drawable",
                "game_sdk_alertdialog_button"));
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(20f);
        button.setOnClickListener(listener);
        buttonLayout.addView(button);
    }

    /**
     * 设置内容
     * 
     * @param message
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 添加间隔距离
     * 
     * @param text
     * @param listener
     */
    public void addSpacedButton(String text, View.OnClickListener listener) {
        Button button = new Button(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.weight = 1;
        button.setLayoutParams(param);
        button.setBackgroundResource(ResourceUtils.getResourceId(context, "drawable",
                "game_sdk_alertdialog_button"));
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(20f);
        button.setOnClickListener(listener);
        // If the row already has buttons, the new one goes in at index 1 with a 20 px left margin.
        // After one button it becomes second, and [A, B] becomes [A, new, B]. In an empty row it
        // is appended with no margin.
        if (buttonLayout.getChildCount() > 0) {
            param.setMargins(20, 0, 0, 0);
            button.setLayoutParams(param);
            buttonLayout.addView(button, 1);
        } else {
            button.setLayoutParams(param);
            buttonLayout.addView(button);
        }
    }

}

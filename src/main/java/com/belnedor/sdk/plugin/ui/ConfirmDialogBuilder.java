/*
 * Collects a title, a message and two optional button labels with their listeners through chained
 * setters. create() then inflates the exit-style layout into a new ProportionalDialog and wires it
 * up. A button is shown only when its text was set, and it gets a click handler only when a
 * listener was also given. That handler forwards the click to the listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The returned dialog spans the full display width and is not
 * shown yet.
 */
package com.belnedor.sdk.plugin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConfirmDialogBuilder {
    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * Package-private so the positive and negative click listeners can read them on each click.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public ProportionalDialog create() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The style, layout and view ids are all found by name through ResourceUtils when create()
        // runs.
        final ProportionalDialog dialog = new ProportionalDialog(context,
                ResourceUtils.getResourceId(context, "style", "game_sdk_dialog_exit"));
        View layout = inflater.inflate(
                ResourceUtils.getResourceId(context, "layout", "game_sdk_dialog_exit_game"), null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置标题
        ((TextView) layout.findViewById(ResourceUtils.getResourceId(context, "id",
                "game_sdk_dialog_title"))).setText(title);
        // 确定按钮
        TextView btn_yes = (TextView) layout.findViewById(ResourceUtils.getResourceId(
                context, "id", "game_sdk_dialog_positiveButton"));
        TextView btn_no = (TextView) layout.findViewById(ResourceUtils.getResourceId(
                context, "id", "game_sdk_dialog_negativeButton"));
        TextView tv_content = (TextView) layout.findViewById(ResourceUtils.getResourceId(context, "id",
                "game_sdk_dialog_message"));
        // A null label hides the button; a label without a listener leaves the button visible, but
        // this builder adds no click handler to it.
        if (positiveText != null) {
            btn_yes.setText(positiveText);
            if (positiveListener != null) {
                btn_yes.setOnClickListener(new PositiveClickListener(this, dialog));
            }
        } else {
            btn_yes.setVisibility(View.GONE);

        }
        // 否按钮
        if (negativeText != null) {
            btn_no.setText(negativeText);
            if (negativeListener != null) {
                btn_no.setOnClickListener(new NegativeClickListener(this, dialog));
            }
        } else

        {
            btn_no.setVisibility(View.GONE);
        }
        // A null message hides the message view, leaving only the title and buttons.
        if (message != null) {
            tv_content.setText(message);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        dialog.setContentView(layout);
        // Ratio 1 makes the window as wide as the display, e.g. 720 px on a 720 px screen, with
        // wrapped height.
        ProportionalDialog.applyWidthRatio(dialog, 1);
        return dialog;
    }

    public ConfirmDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener click) {
        this.positiveText = positiveText;
        this.positiveListener = click;
        return this;
    }

    public ConfirmDialogBuilder setTitle(String titleStr) {
        this.title = titleStr;
        return this;
    }

    public ConfirmDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener click) {
        this.negativeText = negativeText;
        this.negativeListener = click;
        return this;
    }
}

package com.belnedor.sdk.plugin.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * Picks the overlay permission checker that fits the running Android version.
 */
public class PermissionHelper {

    /**
     * The checker is chosen once, when the class loads. API 23 and up uses Marshmallow, 19 to 22
     * uses KitKat, and below 19 uses Legacy.
     */
    static OverlayPermissionChecker checker;
    /**
     * isPermissionGranted only accepts results that carry this code.
     */
    static int requestCode = 36724;

    static {
        if (Build.VERSION.SDK_INT >= 23) {
            checker = new MarshmallowPermissionChecker();
        } else if (Build.VERSION.SDK_INT >= 19) {
            checker = new KitKatPermissionChecker();
        } else {
            checker = new LegacyPermissionChecker();
        }
    }

    /**
     * 申请权限
     * 
     * @param activity
     */
    public static void requestPermission(Activity activity) {
        checker.requestPermission(activity);
    }

    /**
     * @param context
     * @return true if system allows to draw overlays.
     */
    public static boolean hasPermission(Context context) {
        return checker.hasPermission(context);
    }

    /**
     * @param context
     * @param requestCode
     * @return true if the given requestCode is this helper's request code <em>and</em> the
     *         system allows to draw overlays.
     */
    public static boolean isPermissionGranted(Context context, int requestCode) {
        // hasPermission is only consulted when the code matches.
        return requestCode == PermissionHelper.requestCode && hasPermission(context);
    }

    /**
     * 弹出对话框
     * 
     * @param activity
     */
    public static void showPermissionDialog(Activity activity) {
        // Constructing the helper already shows the dialog. "确定" does not dismiss it; only "取消"
        // does.
        AlertDialogHelper alertDialog = new AlertDialogHelper(activity);
        alertDialog.setTitle("权限申请");
        alertDialog.setMessage("需要悬浮窗权限,才能正常使用悬浮窗,\r\n是否去授权?");
        alertDialog.addButton("确定", new GrantClickListener(activity));
        // With "确定" already added, this button goes second and gets a left margin.
        alertDialog.addSpacedButton("取消", new CancelClickListener(alertDialog));
    }

}

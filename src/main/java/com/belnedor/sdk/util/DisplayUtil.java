/*
 * Reads the display size in pixels from the application context and derives a scale factor from
 * it.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtil {

    private DisplayUtil(){
    }

    /**
     * 以1024*768作为基准，计算当前的比例
     */
    public static float getDensity(Context context) {
        float density = 1.0f;
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The shorter side is divided by 768 whatever the orientation, so 1080x1920 and 1920x1080
        // both give 1080/768 = 1.40625, and a 768-pixel short side gives 1.0.
        if (screenWidth < screenHeight) {
            density = (float) screenWidth / 768;
        } else {
            density = (float) screenHeight / 768;
        }
        return density;
    }

    public static int getScreenWidth(Context context){
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
    public static int getScreenHeight(Context context){
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    private static DisplayUtil sInstance;
    /**
     * Returns one shared instance, created on first call without locking; the static methods above
     * do not need it.
     */
    public static DisplayUtil getInstance(){
        if (sInstance==null)
            sInstance=new DisplayUtil();
        return sInstance;
    }
}

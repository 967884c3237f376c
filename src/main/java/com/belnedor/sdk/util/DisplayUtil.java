package com.belnedor.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtil {

    private DisplayUtil(){
    }

    /**
     * 以1024*768作为基准，计算当前的比例
     */
    public static float getDensity(Context pcontext) {
        float density = 1.0f;
        DisplayMetrics metrics = new DisplayMetrics();
        // The new DisplayMetrics is discarded. Values come from the application context's
        // resources.
        metrics = pcontext.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if (screenWidth < screenHeight) {
            density = (float) screenWidth / 768;
        } else {
            density = (float) screenHeight / 768;
        }
        return density;
    }

    public static int getScreenWidth(Context pcontext){
        int width=0;
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = pcontext.getApplicationContext().getResources().getDisplayMetrics();
        width= metrics.widthPixels;
        return width;
    }
    public static int getScreenHeight(Context pcontext){
        int height=0;
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = pcontext.getApplicationContext().getResources().getDisplayMetrics();
         height= metrics.heightPixels;
        return height;
    }

    private static DisplayUtil sInstance;
    public static DisplayUtil getInstance(){
        if (sInstance==null)
            sInstance=new DisplayUtil();
        return sInstance;
    }
}

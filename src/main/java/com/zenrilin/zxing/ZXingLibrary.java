package com.zenrilin.zxing;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display settings of the QR scanner: the screen's size and density, taken once at start.
 */
public class ZXingLibrary {

    public static float density;
    public static int densityDpi;
    public static int screenWidthPx;
    public static int screenHeightPx;

    /**
     * Must run before the scanner reads these fields; until then they are all 0. They are not
     * updated later, so width and height are those of the orientation at this call.
     */
    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        densityDpi = dm.densityDpi;
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
    }
}

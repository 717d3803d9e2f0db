// Stand-in for the Zeus SDK's size helper (stubs/, see README): the window's size in pixels.
package com.zeus.ads.api.utils;

import android.app.Activity;

public final class DimensUtils {
    public static int getWindowWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}

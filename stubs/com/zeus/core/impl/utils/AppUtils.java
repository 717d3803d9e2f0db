// Stand-in for the Zeus SDK's app helpers (stubs/, see README).
package com.zeus.core.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.zeus.core.api.ZeusPlatform;

public final class AppUtils {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Finishes the current activity and ends the process.
     */
    public static void exitApp() {
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}

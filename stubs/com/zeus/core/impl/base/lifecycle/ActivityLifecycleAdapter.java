// Stand-in for the Zeus SDK's activity listener (stubs/, see README): override what you need.
package com.zeus.core.impl.base.lifecycle;

import android.app.Activity;

public class ActivityLifecycleAdapter {
    public void onCreate(Activity activity) {
    }

    public void onDestroy() {
    }
}

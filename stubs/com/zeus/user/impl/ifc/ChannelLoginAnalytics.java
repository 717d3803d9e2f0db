// Stand-in for the Zeus SDK's login analytics (stubs/, see README): one Android log line an event.
package com.zeus.user.impl.ifc;

import android.util.Log;

import com.zeus.analytics.impl.ifc.entity.LoginEvent;

public final class ChannelLoginAnalytics {
    public static void loginAnalytics(LoginEvent event) {
        Log.i("ZeusAnalytics", "[login] " + event);
    }
}

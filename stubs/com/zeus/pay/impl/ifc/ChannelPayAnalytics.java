// Stand-in for the Zeus SDK's pay analytics (stubs/, see README): one Android log line an event.
package com.zeus.pay.impl.ifc;

import android.util.Log;

import com.zeus.pay.impl.ifc.entity.PayInfo;

public final class ChannelPayAnalytics {
    public static void payAnalytics(String payPlatform, String event, PayInfo payInfo, String extra) {
        Log.i("ZeusAnalytics", "[pay] event=" + event + ", platform=" + payPlatform + ", " + payInfo + ", extra=" + extra);
    }
}

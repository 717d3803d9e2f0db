// Stand-in for the Zeus SDK's ad analytics (stubs/, see README): one Android log line an event.
package com.zeus.ads.impl.analytics.api;

import android.util.Log;

import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;

public final class ZeusAdsAnalytics {
    public static void adEvent(AdsEventInfo info) {
        Log.i("ZeusAnalytics", "[ad] " + info);
    }
}

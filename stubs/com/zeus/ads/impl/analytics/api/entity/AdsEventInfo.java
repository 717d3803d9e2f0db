// Stand-in for the Zeus SDK's ad analytics event (stubs/, see README).
package com.zeus.ads.impl.analytics.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;

public class AdsEventInfo {
    public String eventName;
    public String scene;
    public AdType adType;
    public AdPlatform adPlat;
    public String adPosId;
    public String msg;

    @Override
    public String toString() {
        return "event=" + eventName + ", scene=" + scene + ", adType=" + adType + ", adPlat=" + adPlat
                + ", adPosId=" + adPosId + ", msg=" + msg;
    }
}

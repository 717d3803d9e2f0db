// Stand-in for the Zeus SDK's ad callbacks (stubs/, see README), shared by every ad kind.
package com.zeus.ads.api;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IAdListener {
    void onAdError(int code, String msg);

    void onAdLoaded();

    void onAdShow(AdPlatform platform, String scene);

    void onAdClick(AdPlatform platform, String scene);

    void onAdClose(AdPlatform platform, String scene);
}

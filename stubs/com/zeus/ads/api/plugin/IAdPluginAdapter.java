// Stand-in for the Zeus SDK's ad plug-in type (stubs/, see README): what the host asks of a plug-in.
package com.zeus.ads.api.plugin;

import android.app.Activity;
import android.content.Context;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

import java.util.Map;

public abstract class IAdPluginAdapter {
    public abstract AdPlatform getAdPlatform();

    public abstract boolean isSupport(AdType adType);

    public abstract void init(Context context, Map<String, String> pluginConfig);

    public abstract void destroy();

    public abstract ISplashAd getSplashAd(Activity activity, String adPosId, String title, String desc, String scene);

    public abstract IBannerAd getBannerAd(Activity activity, String adPosId);

    public abstract IInterstitialAd getInterstitialAd(Activity activity, String adPosId);

    public abstract IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String adPosId);

    public abstract IRewardVideoAd getRewardVideoAd(Activity activity, String adPosId);
}

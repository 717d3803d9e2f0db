/*
 * The full-screen video kind of UCBaseAd; it only picks the SDK load call, and all callbacks and
 * readiness come from the base class.
 */
package com.zeus.ads.uc;

import android.app.Activity;

import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.config.AdPlacement;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.plugin.AdType;

/**
 * Full-screen video ad: load, then show over the activity while isReady.
 */
public class UCFullScreenVideoAd extends UCBaseAd implements IFullScreenVideoAd {

    /**
     * The app id is not needed here: the SDK is already started with it.
     */
    public UCFullScreenVideoAd(Activity activity, String appId, String posId) {
        super(activity, posId, AdType.FULLSCREEN_VIDEO, "fullscreen video");
    }

    @Override
    void request(NGAdBase adNative, AdPlacement placement) {
        // Passing this routes the result to UCBaseAd.onAdLoad or onAdLoadFail.
        adNative.loadFullScreenVideoAd(placement, this);
    }
}

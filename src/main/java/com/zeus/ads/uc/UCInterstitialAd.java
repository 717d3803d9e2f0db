/*
 * The interstitial kind of UCBaseAd; it only picks the SDK load call, and the base class handles
 * everything else.
 */
package com.zeus.ads.uc;

import android.app.Activity;

import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.config.AdPlacement;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdType;

/**
 * Interstitial ad: load, then show over the activity while isReady.
 */
public class UCInterstitialAd extends UCBaseAd implements IInterstitialAd {

    /**
     * The app id is not needed here: the SDK is already started with it.
     */
    public UCInterstitialAd(Activity activity, String appId, String posId) {
        super(activity, posId, AdType.INTERSTITIAL, "interstitial");
    }

    @Override
    void request(NGAdBase adNative, AdPlacement placement) {
        // Passing this routes the result to UCBaseAd.onAdLoad or onAdLoadFail.
        adNative.loadInterstitialAd(placement, this);
    }
}

/*
 * The banner kind of UCBaseAd: every show stores the activity, container and scene and then
 * requests a fresh banner, and it extends the base load callback to place the loaded view.
 */
package com.zeus.ads.uc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.alletia.nga.ad.NGAd;
import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.config.AdPlacement;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.plugin.AdType;

/**
 * Banner ad: show loads it and puts it in the container once it has loaded.
 */
public class UCBannerAd extends UCBaseAd implements IBannerAd {
    private ViewGroup mContainer;

    /**
     * The app id is not needed here: the SDK is already started with it.
     */
    public UCBannerAd(String appId, String posId) {
        // No activity is given at construction, so load relies on show having stored one first.
        super(null, posId, AdType.BANNER, "banner");
    }

    @Override
    void request(NGAdBase adNative, AdPlacement placement) {
        adNative.loadBannerAd(placement, this);
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        mActivity = activity;
        mContainer = container;
        mScene = scene;
        // The scene is set before load, so the request event already carries it.
        load();
    }

    @Override
    public void onAdLoad(NGAd ad) {
        super.onAdLoad(ad);
        // After destroy the container is null, so a banner that arrives late is not placed;
        // removeAllViews keeps only the newest banner on screen.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(ad.getAdView());
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        mContainer = null;
    }
}

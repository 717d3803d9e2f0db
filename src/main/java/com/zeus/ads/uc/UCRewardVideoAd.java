/*
 * The reward video kind of UCBaseAd, which adds the reward callback on top of the shared show,
 * click and close reporting.
 */
package com.zeus.ads.uc;

import android.app.Activity;

import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.config.AdPlacement;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.log.api.LogUtils;

/**
 * Reward video ad: load, then show over the activity while isReady; the SDK grants the reward
 * as the video closes.
 */
public class UCRewardVideoAd extends UCBaseAd implements IRewardVideoAd {

    /**
     * The app id is not needed here: the SDK is already started with it.
     */
    public UCRewardVideoAd(Activity activity, String appId, String posId) {
        super(activity, posId, AdType.VIDEO, "reward video");
    }

    @Override
    void request(NGAdBase adNative, AdPlacement placement) {
        adNative.loadRewardVideoAd(placement, this);
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        // The listener is stored in the shared field, so the base class callbacks reach it too.
        mListener = listener;
    }

    @Override
    public void onReward() {
        LogUtils.d(TAG, "[uc reward video ad onReward] " + mAd);
        // Only a reward listener can take the reward: a plain IAdListener set through the base
        // setter gets none, and no analytics event is sent. In UcAdTest the reward arrives between
        // the click and the close.
        if (mListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mListener).onAdReward(AdPlatform.UC_AD, mScene);
        }
    }
}

/*
 * Shared load, show and callback handling for the UC banner and full-screen ads. load asks NGAdSdk
 * for a new NGAdBase and passes this object to the subclass's request call as the load listener.
 * onAdLoad keeps the returned NGAd and registers this object for its show, click and close
 * callbacks. Each callback is logged and forwarded to mListener if one is set, and most also send
 * an analytics event tagged with the current scene, platform, ad type and position id. mScene
 * holds whatever the last show set, so events carry the latest scene.
 */
package com.zeus.ads.uc;

import android.app.Activity;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.ad.NGAd;
import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGAdError;
import cn.alletia.nga.config.AdPlacement;

import com.zeus.ads.api.IAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

/**
 * What the banner, interstitial, full-screen video and reward video ads share. They are made only
 * once the SDK is started (UCAd.sInit), load with their position id, and report to the listener,
 * the log and analytics as UCSplashAd does.
 */
abstract class UCBaseAd implements NGAdBase.AdLoadListener, NGAd.AdInteractionListener {
    /**
     * getClass gives the concrete subclass name, so log lines show which ad kind wrote them.
     */
    protected final String TAG = getClass().getName();

    private final AdType mAdType;
    private final String mName;
    private final String mPosId;

    protected Activity mActivity;
    protected String mScene;
    protected IAdListener mListener;
    protected NGAd mAd;

    UCBaseAd(Activity activity, String posId, AdType adType, String name) {
        mActivity = activity;
        mPosId = posId;
        mAdType = adType;
        mName = name;
    }

    /**
     * Asks the SDK for this kind of ad.
     */
    abstract void request(NGAdBase adNative, AdPlacement placement);

    public void setAdListener(IAdListener listener) {
        mListener = listener;
    }

    public void load() {
        LogUtils.d(TAG, "[uc " + mName + " ad onRequestAd] " + mPosId);
        event("sdk_request_ad", null);
        // Each load builds a new placement and a new native loader from the current mActivity; the
        // result arrives in onAdLoad or onAdLoadFail.
        request(NGAdSdk.getAdManager().createAdNative(mActivity), new AdPlacement.Builder().setCodeId(mPosId).build());
    }

    public boolean isReady() {
        // Both checks are needed because mAd is null until the first load succeeds and again after
        // destroy.
        return mAd != null && mAd.isReady();
    }

    /**
     * Shows a loaded full-screen ad over the activity; without one, the listener gets an error.
     */
    public void show(Activity activity, String scene) {
        mScene = scene;
        if (isReady()) {
            mAd.showAd(activity);
        } else {
            LogUtils.e(TAG, "[uc " + mName + " ad not ready] ");
            if (null != mListener) {
                // Code -1 marks the not-ready case, and nothing is shown.
                mListener.onAdError(-1, "uc " + mName + " ad not ready");
            }
        }
    }

    /**
     * Releases the ad and takes it off the screen. Nulling the listener keeps later SDK callbacks
     * from reaching the caller.
     */
    public void destroy() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        mActivity = null;
        mListener = null;
    }

    @Override
    public void onAdLoad(NGAd ad) {
        LogUtils.d(TAG, "[uc " + mName + " ad onAdLoad] " + ad);
        // A later successful load replaces the ad kept here.
        mAd = ad;
        // Without this call, the ad's show, click, close and reward callbacks would not reach this
        // object.
        ad.setAdInteractionListener(this);
        if (null != mListener) {
            mListener.onAdLoaded();
        }
        event("sdk_request_ad_success", null);
    }

    @Override
    public void onAdLoadFail(NGAdError error) {
        LogUtils.e(TAG, "[uc " + mName + " ad onAdLoadFail] code=" + error.getCode() + ", msg=" + error.getMsg());
        if (null != mListener) {
            mListener.onAdError(error.getCode(), error.getMsg());
        }
        event("sdk_request_ad_failed", "code=" + error.getCode() + ", msg=" + error.getMsg());
    }

    @Override
    public void onAdShow() {
        LogUtils.d(TAG, "[uc " + mName + " ad onAdShow] " + mAd);
        if (null != mListener) {
            mListener.onAdShow(AdPlatform.UC_AD, mScene);
        }
        event("show_ad", null);
    }

    @Override
    public void onAdClick() {
        LogUtils.d(TAG, "[uc " + mName + " ad onAdClick] " + mAd);
        if (null != mListener) {
            mListener.onAdClick(AdPlatform.UC_AD, mScene);
        }
        event("click_ad", null);
    }

    /**
     * Close notifies the listener but sends no analytics event, as for the splash.
     */
    @Override
    public void onAdClose() {
        LogUtils.d(TAG, "[uc " + mName + " ad onAdClose] " + mAd);
        if (null != mListener) {
            mListener.onAdClose(AdPlatform.UC_AD, mScene);
        }
    }

    /**
     * msg is null except for load failures, where it carries the code and the message.
     */
    private void event(String eventName, String msg) {
        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.eventName = eventName;
        eventInfo.scene = mScene;
        eventInfo.adType = mAdType;
        eventInfo.adPlat = AdPlatform.UC_AD;
        eventInfo.adPosId = mPosId;
        eventInfo.msg = msg;
        ZeusAdsAnalytics.adEvent(eventInfo);
    }
}

/*
 * Shows a UC splash ad inside a host container. A placeholder view with the app icon, title and
 * description goes in first, and the rendered ad replaces it later. show stores the activity,
 * container and scene. It then loads at once if UCAd.sInit is already true; otherwise it runs its
 * own SDK init-and-start chain, which loads on success. Load and render results come to
 * mNGSplashAdListener, which reports loaded or error to the ISplashAdListener and sends analytics
 * events. On a good render it attaches mNGSplashInteractionListener for show, click and close.
 * destroy clears the container, activity and listener, and callbacks that arrive later check those
 * fields before touching views.
 */
package com.zeus.ads.uc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGAdError;
import cn.alletia.nga.ad.NGSplashAd;
import cn.alletia.nga.config.AdPlacement;
import cn.alletia.nga.config.NGAdConfig;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.api.utils.DimensUtils;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

public class UCSplashAd implements ISplashAd {
    private static final String TAG = UCSplashAd.class.getName();

    private final String mAppId;
    private final String mPosId;

    private final String mTitle;
    private final String mDesc;

    /**
     * The scene, activity and container are set by show, and the listener by setAdListener;
     * destroy sets the activity, container and listener to null.
     */
    private String mScene;
    private Activity mActivity;
    private ViewGroup mContainer;
    private ISplashAdListener mListener;

    /**
     * Set only when a render succeeds while the container is still present; destroy uses it to
     * release the mediation manager.
     */
    private NGSplashAd mSplashAd;

    public UCSplashAd(String appId, String posId, String title, String desc) {
        mAppId = appId;
        mPosId = posId;
        mTitle = title;
        mDesc = desc;
    }

    @Override
    public void setAdListener(ISplashAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(Activity activity, ViewGroup container, int contentId, String scene) {
        mActivity = activity;
        mContainer = container;
        mScene = scene;

        // If the shared flag is already set, loading starts immediately; otherwise loading waits
        // for the setup chain in initUC.
        if (UCAd.sInit) {
            showUCSplash();
        } else {
            initUC(activity);
        }
    }

    /**
     * Runs the same init-then-start sequence as UCAd.initUC, but it also loads the splash when
     * start succeeds and reports every failure to the listener with code -1.
     */
    private void initUC(final Activity activity) {
        if (!TextUtils.isEmpty(mAppId) && !UCAd.sInit && activity != null) {
            LogUtils.d(TAG, "[uc ad sdk init] appId=" + mAppId);

            NGAdSdk.init(activity, new NGAdConfig.Builder()
                            .setAppId(mAppId)
                            .setDebug(ZeusSDK.getInstance().isTestEnv())
                            .build(),
                    new NGAdSdk.Callback() {
                        @Override
                        public void success() {
                            LogUtils.d(TAG, "[uc ad sdk init success] ");

                            // 在主线程中进行
                            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    NGAdSdk.start(new NGAdSdk.Callback() {
                                        @Override
                                        public void success() {
                                            LogUtils.d(TAG, "[uc ad sdk start success] " + NGAdSdk.isSdkReady());

                                            // Setting the shared flag here also unblocks the ad
                                            // getters in UCAd, which check the same static field.
                                            UCAd.sInit = true;

                                            showUCSplash();
                                        }

                                        @Override
                                        public void fail(int code, String msg) {
                                            LogUtils.e(TAG, "[uc ad sdk start fail] code=" + code + ", msg=" + msg);

                                            UCAd.sInit = false;
                                            if (null != mListener) {
                                                mListener.onAdError(-1, "uc ad start fail");
                                            }
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void fail(int code, String msg) {
                            LogUtils.e(TAG, "[uc ad sdk init fail] code=" + code + ", msg=" + msg);

                            UCAd.sInit = false;
                            if (null != mListener) {
                                mListener.onAdError(-1, "uc ad init fail");
                            }
                        }
                    });
        } else {
            // Since show only calls initUC while sInit is false, this branch means an empty app id
            // or a null activity, and the caller is told right away rather than left waiting.
            if (mListener != null) {
                mListener.onAdError(-1, "init params error");
            }
            LogUtils.e(TAG, "[uc ad sdk init failed] params error");
        }
    }

    public void showUCSplash() {
        // The work is posted to the main thread because it inflates views and adds them to the
        // container; the init callback that calls this may run on another thread.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // After destroy the activity is null and nothing is shown.
                if (mActivity == null) {
                    return;
                }
                // The layout and its view ids are looked up by name at run time, so the host app's
                // resources must contain them under exactly these names.
                View splashView = LayoutInflater.from(mActivity)
                        .inflate(mActivity.getResources().getIdentifier("zeus_ads_uc_layout_splash", "layout", mActivity.getPackageName()), null);

                ImageView logoView = splashView.findViewById(mActivity.getResources().getIdentifier("zeus_ads_uc_splash_logo", "id", mActivity.getPackageName()));
                // getApplicationIcon throws a checked exception when the package is not found;
                // catching it lets the placeholder show without a logo.
                try {
                    logoView.setImageDrawable(mActivity.getPackageManager().getApplicationIcon(mActivity.getPackageName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextView titleView = splashView.findViewById(mActivity.getResources().getIdentifier("zeus_ads_uc_splash_title", "id", mActivity.getPackageName()));
                titleView.setText(mTitle);

                TextView descView = splashView.findViewById(mActivity.getResources().getIdentifier("zeus_ads_uc_splash_desc", "id", mActivity.getPackageName()));
                descView.setText(mDesc);

                // The placeholder fills the container while the ad loads; the removeAllViews call
                // on render success discards it.
                mContainer.addView(splashView);
                mContainer.setVisibility(View.VISIBLE);

                // The accepted image size is the window width and height as returned by
                // DimensUtils for this activity.
                AdPlacement adPlacement = new AdPlacement.Builder()
                        .setCodeId(mPosId)
                        .setImageAcceptedSize(DimensUtils.getWindowWidth(mActivity), DimensUtils.getWindowHeight(mActivity))
                        .build();

                NGAdBase ngAdNative = NGAdSdk.getAdManager().createAdNative(mActivity);

                LogUtils.d(TAG, "[uc splash ad onRequestAd] " + mPosId);

                // The request event is sent before the load, so every sdk_request_ad event is
                // later followed by a failed or success event from the callbacks below.
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.SPLASH;
                eventInfo.adPlat = AdPlatform.UC_AD;
                eventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(eventInfo);

                ngAdNative.loadSplashAd(adPlacement, mNGSplashAdListener, 3500);
            }
        });
    }

    /**
     * A field initializer, so it exists before show can call showUCSplash, whose runnable passes
     * it to loadSplashAd.
     */
    private NGAdBase.SplashAdListener mNGSplashAdListener = new NGAdBase.SplashAdListener() {
        @Override
        public void onSplashLoadSuccess(NGSplashAd splashAd) {
            // A successful load is only logged; onAdLoaded waits for a successful render, because
            // the ad view exists only then.
            LogUtils.d(TAG, "[uc splash ad onSplashLoadSuccess] " + splashAd);
        }

        @Override
        public void onSplashLoadFail(NGAdError error) {
            LogUtils.e(TAG, "[uc splash ad onSplashLoadFail] code=" + error.getCode() + ", msg=" + error.getMsg());
            if (null != mListener) {
                // The SDK's own error code and message go to the listener unchanged, unlike the -1
                // codes used for setup failures.
                mListener.onAdError(error.getCode(), error.getMsg());
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad_failed";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.SPLASH;
            eventInfo.adPlat = AdPlatform.UC_AD;
            eventInfo.adPosId = mPosId;
            eventInfo.msg = "code=" + error.getCode() + ", msg=" + error.getMsg();
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onSplashRenderSuccess(NGSplashAd splashAd) {
            LogUtils.d(TAG, "[uc splash ad onSplashRenderSuccess] " + splashAd);

            // After destroy the container is null and the render is dropped.
            if (splashAd == null || mContainer == null) {
                return;
            }

            // Keeping the ad lets destroy release its mediation manager later.
            mSplashAd = splashAd;
            if (null != mListener) {
                mListener.onAdLoaded();
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad_success";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.SPLASH;
            eventInfo.adPlat = AdPlatform.UC_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);

            // Without a ready mediation manager the ad cannot be shown, so an error ends the
            // splash that was reported as loaded.
            if (splashAd.getMediationManager() == null || !splashAd.getMediationManager().isReady()) {
                if (null != mListener) {
                    mListener.onAdError(-1, "uc splash ad not ready");
                }
                return;
            }

            // The interaction listener turns the SDK's show, click and close callbacks into
            // listener calls and analytics events.
            splashAd.setSplashAdListener(mNGSplashInteractionListener);

            View splashView = splashAd.getSplashView();

            // A view that already has a parent cannot be added to another ViewGroup, so it is
            // detached from any earlier parent first.
            removeFromParent(splashView);

            // This drops the placeholder view, so only the ad view remains in the container.
            mContainer.removeAllViews();
            mContainer.addView(splashView);
            mContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSplashRenderFail(NGSplashAd splashAd, NGAdError error) {
            // A render failure is reported the same way as a load failure, with the same event
            // name and the SDK's code and message.
            LogUtils.e(TAG, "[uc splash ad onSplashRenderFail] code=" + error.getCode() + ", msg=" + error.getMsg());
            if (null != mListener) {
                mListener.onAdError(error.getCode(), error.getMsg());
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad_failed";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.SPLASH;
            eventInfo.adPlat = AdPlatform.UC_AD;
            eventInfo.adPosId = mPosId;
            eventInfo.msg = "code=" + error.getCode() + ", msg=" + error.getMsg();
            ZeusAdsAnalytics.adEvent(eventInfo);
        }
    };

    private NGSplashAd.SplashAdListener mNGSplashInteractionListener = new NGSplashAd.SplashAdListener() {
        @Override
        public void onSplashAdShow(NGSplashAd splashAd) {
            LogUtils.d(TAG, "[uc splash ad onSplashAdShow] " + splashAd);
            if (null != mListener) {
                mListener.onAdShow(AdPlatform.UC_AD, mScene);
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.SPLASH;
            eventInfo.adPlat = AdPlatform.UC_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onSplashAdClick(NGSplashAd splashAd) {
            LogUtils.d(TAG, "[uc splash ad onSplashAdClick] " + splashAd);
            if (null != mListener) {
                mListener.onAdClick(AdPlatform.UC_AD, mScene);
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "click_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.SPLASH;
            eventInfo.adPlat = AdPlatform.UC_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onSplashAdClose(NGSplashAd splashAd, int closeType) {
            // Closing only notifies the listener; no analytics event is sent for it, unlike show
            // and click.
            LogUtils.d(TAG, "[uc splash ad onSplashAdClose] " + closeType);
            if (null != mListener) {
                mListener.onAdClose(AdPlatform.UC_AD, mScene);
            }
        }
    };

    @Override
    public void destroy() {
        // The mediation manager exists only if a render succeeded and stored mSplashAd; otherwise
        // only the views and references are cleared.
        if (mSplashAd != null && mSplashAd.getMediationManager() != null) {
            mSplashAd.getMediationManager().destroy();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer = null;
        }
        mActivity = null;
        // With the listener cleared, SDK callbacks that arrive after destroy still log and send
        // analytics, but they no longer reach the caller.
        mListener = null;
    }

    private void removeFromParent(View view) {
        // A null view, or a parent that is not a ViewGroup, is left as it is.
        if (null != view) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }
    }
}

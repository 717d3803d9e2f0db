/*
 * Connects the UC ad SDK (NGAdSdk) to the Zeus ads plugin framework and hands out ad objects for
 * each supported ad type. init stores the app id and registers a listener that starts SDK setup on
 * each activity creation once the privacy policy is agreed. onPrivacyPolicyAgree starts the same
 * setup when agreement comes later. initUC runs NGAdSdk.init and then, on the main thread,
 * NGAdSdk.start, and sets the static sInit flag only when start succeeds. The banner,
 * interstitial, full-screen and reward getters return null until that flag is set; the splash
 * getter does not check it, because UCSplashAd runs its own setup.
 */
package com.zeus.ads.uc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.config.NGAdConfig;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.PersonalizedSwitchListener;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.log.api.LogUtils;

import java.util.Map;

public class UCAd extends IAdPluginAdapter implements PrivatePolicyCallback, PersonalizedSwitchListener {
    private static final String TAG = UCAd.class.getName();

    /**
     * Value of the "adAppId" plugin config entry; when it is missing or empty, initUC never calls
     * the SDK, and the same value is passed to every ad object.
     */
    private String mAppId;

    /**
     * Static and shared with UCSplashAd, which reads and writes it too; it becomes true only after
     * both init and start succeed and is reset to false on either failure, so a later initUC call
     * can try again.
     */
    public static boolean sInit;

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.UC_AD;
    }

    @Override
    public boolean isSupport(AdType adType) {
        return adType == AdType.SPLASH
                || adType == AdType.BANNER
                || adType == AdType.INTERSTITIAL
                || adType == AdType.FULLSCREEN_VIDEO
                || adType == AdType.VIDEO
                ;
    }

    @Override
    public void init(Context context, Map<String, String> pluginConfig) {
        LogUtils.i(TAG, "[uc ad plugin init] version=v4.0.0");
        // A missing key leaves mAppId null, which stops initUC before any SDK call.
        mAppId = pluginConfig.get("adAppId");
        // The listener fires on every later activity creation, so setup is retried until it
        // succeeds; after success the sInit guard in initUC turns these calls into no-ops.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onCreate(Activity activity) {
                // Before agreement nothing is started here; onPrivacyPolicyAgree handles the case
                // where the user agrees later.
                if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
                    initUC(activity);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onPrivacyPolicyAgree() {
        // The current activity may be null, in which case initUC does nothing and the lifecycle
        // listener retries on the next activity creation.
        initUC(ZeusPlatform.getInstance().getActivity());
    }

    @Override
    public void personalizedSwitch(final boolean personalized) {

    }

    private void initUC(final Activity activity) {
        // All three conditions must hold: a non-empty app id, no completed setup yet, and an
        // activity to pass to the SDK.
        if (!TextUtils.isEmpty(mAppId) && !sInit && activity != null) {
            LogUtils.d(TAG, "[uc ad sdk init] appId=" + mAppId);

            NGAdSdk.init(activity, new NGAdConfig.Builder()
                    .setAppId(mAppId)
                    .setDebug(ZeusSDK.getInstance().isTestEnv())
                    .build(), new NGAdSdk.Callback() {
                @Override
                public void success() {
                    LogUtils.d(TAG, "[uc ad sdk init success] ");

                    // 在主线程中进行
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // start is only attempted after init succeeded, so a failed init
                            // leaves sInit false without ever calling start.
                            NGAdSdk.start(new NGAdSdk.Callback() {
                                @Override
                                public void success() {
                                    LogUtils.d(TAG, "[uc ad sdk start success] " + NGAdSdk.isSdkReady());

                                    // The flag is set on start success, not on init success, so
                                    // the non-splash getters keep returning null until the SDK has
                                    // fully started.
                                    sInit = true;
                                }

                                @Override
                                public void fail(int code, String msg) {
                                    LogUtils.e(TAG, "[uc ad sdk start fail] code=" + code + ", msg=" + msg);

                                    sInit = false;
                                }
                            });
                        }
                    });
                }

                @Override
                public void fail(int code, String msg) {
                    LogUtils.e(TAG, "[uc ad sdk init fail] code=" + code + ", msg=" + msg);

                    sInit = false;
                }
            });
        }
    }

    @Override
    public ISplashAd getSplashAd(Activity activity, String adPosId, String title, String desc, String scene) {
        LogUtils.d(TAG, "[getSplashAd] activity=" + activity + ",posId=" + adPosId
                + ",title=" + title + ",desc=" + desc + ",scene=" + scene);
        // Unlike the other getters, a scene is required here and sInit is not checked, since
        // UCSplashAd.show initializes the SDK itself when needed.
        if (activity == null || TextUtils.isEmpty(adPosId) || TextUtils.isEmpty(scene)) {
            return null;
        }

        return new UCSplashAd(mAppId, adPosId, title, desc);
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String adPosId) {
        // Before setup finishes the caller gets null, not a queued ad, so an early request for a
        // banner simply yields no ad.
        if (!sInit) {
            LogUtils.e(TAG, "[uc ad no init] ");
            return null;
        }

        LogUtils.d(TAG, "[getBannerAd] activity=" + activity + ",posId=" + adPosId);

        if (activity == null || TextUtils.isEmpty(adPosId)) {
            return null;
        }

        return new UCBannerAd(mAppId, adPosId);
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String adPosId) {
        if (!sInit) {
            LogUtils.e(TAG, "[uc ad no init] ");
            return null;
        }

        LogUtils.d(TAG, "[getInterstitialAd] activity=" + activity + ",posId=" + adPosId);

        if (activity == null || TextUtils.isEmpty(adPosId)) {
            return null;
        }

        // The interstitial, full-screen and reward objects receive the activity, while the banner
        // object is built from the app id and position id only.
        return new UCInterstitialAd(activity, mAppId, adPosId);
    }

    @Override
    public IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String adPosId) {
        if (!sInit) {
            LogUtils.e(TAG, "[uc ad no init] ");
            return null;
        }

        LogUtils.d(TAG, "[getFullScreenVideoAd] activity=" + activity + ",posId=" + adPosId);

        if (activity == null || TextUtils.isEmpty(adPosId)) {
            return null;
        }

        return new UCFullScreenVideoAd(activity, mAppId, adPosId);
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String adPosId) {
        if (!sInit) {
            LogUtils.e(TAG, "[uc ad no init] ");
            return null;
        }

        LogUtils.d(TAG, "[getRewardVideoAd] activity=" + activity + ",posId=" + adPosId);

        if (activity == null || TextUtils.isEmpty(adPosId)) {
            return null;
        }

        return new UCRewardVideoAd(activity, mAppId, adPosId);
    }
}

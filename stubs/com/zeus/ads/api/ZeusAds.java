// Stand-in for the Zeus SDK's game ads API (stubs/, see README): banner, interstitial and reward
// video from the UC ad plug-in with the position ids of the settings; setBlockAd blocks banner
// and interstitial.
package com.zeus.ads.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.core.impl.utils.ParamsUtils;

import java.util.Collections;

public final class ZeusAds {
    private static final ZeusAds INSTANCE = new ZeusAds();

    private IAdPluginAdapter mPlugin;
    private IBannerAd mBanner;
    private IInterstitialAd mInterstitial;
    private IRewardVideoAd mRewardVideo;
    private boolean mBlockBanner;
    private boolean mBlockInterstitial;

    public static ZeusAds getInstance() {
        return INSTANCE;
    }

    /**
     * The host's start: the ad plug-in, with no ad loaded or blocked yet.
     */
    public void init(IAdPluginAdapter plugin) {
        mPlugin = plugin;
        mBanner = null;
        mInterstitial = null;
        mRewardVideo = null;
        mBlockBanner = false;
        mBlockInterstitial = false;
    }

    public void setBlockAd(boolean blockBanner, boolean blockInterstitial) {
        mBlockBanner = blockBanner;
        mBlockInterstitial = blockInterstitial;
        if (blockBanner) {
            hideBanner();
        }
    }

    public void gameUiShow(String scene) {
        ZeusAnalytics.getInstance().customEvent("game_ui_show", Collections.singletonMap("scene", scene));
    }

    public void gameUiClick(String scene) {
        ZeusAnalytics.getInstance().customEvent("game_ui_click", Collections.singletonMap("scene", scene));
    }

    public void showBanner(Activity activity, ViewGroup container, IAdListener listener) {
        hideBanner();
        if (mBlockBanner) {
            return;
        }
        mBanner = mPlugin.getBannerAd(activity, ParamsUtils.getString("UC_BANNER_POS_ID"));
        if (mBanner != null) {
            mBanner.setAdListener(listener);
            mBanner.show(activity, container, "banner");
        }
    }

    public void hideBanner() {
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }
    }

    public void loadInterstitial(Activity activity) {
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
        mInterstitial = mPlugin.getInterstitialAd(activity, ParamsUtils.getString("UC_INTERSTITIAL_POS_ID"));
        if (mInterstitial != null) {
            mInterstitial.load();
        }
    }

    public boolean isInterstitialReady() {
        return !mBlockInterstitial && mInterstitial != null && mInterstitial.isReady();
    }

    public void showInterstitial(Activity activity, String scene) {
        if (isInterstitialReady()) {
            mInterstitial.show(activity, scene);
        }
    }

    public void loadRewardVideo(Activity activity, IRewardVideoAdListener listener) {
        if (mRewardVideo != null) {
            mRewardVideo.destroy();
        }
        mRewardVideo = mPlugin.getRewardVideoAd(activity, ParamsUtils.getString("UC_REWARD_VIDEO_POS_ID"));
        if (mRewardVideo != null) {
            mRewardVideo.setAdListener(listener);
            mRewardVideo.load();
        }
    }

    public boolean isRewardVideoReady() {
        return mRewardVideo != null && mRewardVideo.isReady();
    }

    public void showRewardVideo(Activity activity, String scene) {
        if (isRewardVideoReady()) {
            mRewardVideo.show(activity, scene);
        }
    }
}

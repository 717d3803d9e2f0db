// Stand-in for the NGA ad SDK's ad loader (stubs/, see README): a load answers, on the main thread,
// with an ad for a non-empty code id and with an NGAdError otherwise.
package cn.alletia.nga.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.alletia.nga.config.AdPlacement;

public class NGAdBase {
    public static final int ERROR_NO_CODE_ID = 40003;

    public interface SplashAdListener {
        void onSplashLoadSuccess(NGSplashAd splashAd);

        void onSplashLoadFail(NGAdError error);

        void onSplashRenderSuccess(NGSplashAd splashAd);

        void onSplashRenderFail(NGSplashAd splashAd, NGAdError error);
    }

    public interface AdLoadListener {
        void onAdLoad(NGAd ad);

        void onAdLoadFail(NGAdError error);
    }

    private final Context mContext;

    public NGAdBase(Context context) {
        mContext = context;
    }

    /**
     * The ad renders as soon as it loads, so the timeout is never reached.
     */
    public void loadSplashAd(AdPlacement placement, final SplashAdListener listener, int timeoutMillis) {
        load(placement, new NGSplashAd(mContext), new AdLoadListener() {
            @Override
            public void onAdLoad(NGAd ad) {
                listener.onSplashLoadSuccess((NGSplashAd) ad);
                listener.onSplashRenderSuccess((NGSplashAd) ad);
            }

            @Override
            public void onAdLoadFail(NGAdError error) {
                listener.onSplashLoadFail(error);
            }
        });
    }

    public void loadBannerAd(AdPlacement placement, AdLoadListener listener) {
        load(placement, new NGBannerAd(mContext), listener);
    }

    public void loadInterstitialAd(AdPlacement placement, AdLoadListener listener) {
        load(placement, new NGInterstitialAd(mContext), listener);
    }

    public void loadFullScreenVideoAd(AdPlacement placement, AdLoadListener listener) {
        load(placement, new NGFullScreenVideoAd(mContext), listener);
    }

    public void loadRewardVideoAd(AdPlacement placement, AdLoadListener listener) {
        load(placement, new NGRewardVideoAd(mContext), listener);
    }

    private void load(final AdPlacement placement, final NGAd ad, final AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placement.getCodeId())) {
                    listener.onAdLoadFail(new NGAdError(ERROR_NO_CODE_ID, "code id is empty"));
                } else {
                    listener.onAdLoad(ad);
                }
            }
        });
    }
}

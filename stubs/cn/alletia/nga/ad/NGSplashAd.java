// Stand-in for the NGA ad SDK's splash ad (stubs/, see README): an orange AD view that takes
// itself off the screen five seconds after it is shown.
package cn.alletia.nga.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class NGSplashAd extends NGAd {
    public static final long SHOW_MILLIS = 5000;
    public static final int CLOSE_TYPE_TIME_OVER = 1;

    public interface SplashAdListener {
        void onSplashAdShow(NGSplashAd splashAd);

        void onSplashAdClick(NGSplashAd splashAd);

        void onSplashAdClose(NGSplashAd splashAd, int closeType);
    }

    NGSplashAd(Context context) {
        super(context, 0xFFEF6C00, false);
    }

    public void setSplashAdListener(final SplashAdListener listener) {
        setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onSplashAdShow(NGSplashAd.this);
                getAdView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = getAdView();
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    }
                }, SHOW_MILLIS);
            }

            @Override
            public void onAdClick() {
                listener.onSplashAdClick(NGSplashAd.this);
            }

            @Override
            public void onAdClose() {
                listener.onSplashAdClose(NGSplashAd.this, CLOSE_TYPE_TIME_OVER);
            }
        });
    }

    public View getSplashView() {
        return getAdView();
    }

    /**
     * The ad is its own mediation manager: isReady and destroy.
     */
    public NGAd getMediationManager() {
        return this;
    }
}

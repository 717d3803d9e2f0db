// Stand-in for the Zeus SDK's interstitial ad type (stubs/, see README).
package com.zeus.ads.api.interstitial;

import android.app.Activity;

import com.zeus.ads.api.IAdListener;

public interface IInterstitialAd {
    void setAdListener(IAdListener listener);

    void load();

    boolean isReady();

    void show(Activity activity, String scene);

    void destroy();
}

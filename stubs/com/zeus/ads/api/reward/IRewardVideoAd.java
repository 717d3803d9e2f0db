// Stand-in for the Zeus SDK's reward video ad type (stubs/, see README).
package com.zeus.ads.api.reward;

import android.app.Activity;

public interface IRewardVideoAd {
    void setAdListener(IRewardVideoAdListener listener);

    void load();

    boolean isReady();

    void show(Activity activity, String scene);

    void destroy();
}

// Stand-in for the Zeus SDK's splash ad type (stubs/, see README).
package com.zeus.ads.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

public interface ISplashAd {
    void setAdListener(ISplashAdListener listener);

    void show(Activity activity, ViewGroup container, int contentId, String scene);

    void destroy();
}

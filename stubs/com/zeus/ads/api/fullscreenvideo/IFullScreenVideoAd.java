// Stand-in for the Zeus SDK's full-screen video ad type (stubs/, see README).
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

import com.zeus.ads.api.IAdListener;

public interface IFullScreenVideoAd {
    void setAdListener(IAdListener listener);

    void load();

    boolean isReady();

    void show(Activity activity, String scene);

    void destroy();
}

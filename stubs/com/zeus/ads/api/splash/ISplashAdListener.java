// Stand-in for the Zeus SDK's splash callbacks (stubs/, see README).
package com.zeus.ads.api.splash;

import com.zeus.ads.api.IAdListener;

public interface ISplashAdListener extends IAdListener {
}

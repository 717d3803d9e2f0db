// Stand-in for the Zeus SDK's ad kinds (stubs/, see README).
package com.zeus.ads.api.plugin;

public enum AdType {
    SPLASH, BANNER, INTERSTITIAL, FULLSCREEN_VIDEO, VIDEO
}

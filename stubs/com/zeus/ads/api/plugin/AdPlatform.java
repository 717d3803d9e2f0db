// Stand-in for the Zeus SDK's ad platforms (stubs/, see README).
package com.zeus.ads.api.plugin;

public enum AdPlatform {
    UC_AD
}

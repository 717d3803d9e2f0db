// Stand-in for the NGA ad SDK's banner ad, a blue AD view (stubs/, see README).
package cn.alletia.nga.ad;

import android.content.Context;

public final class NGBannerAd extends NGAd {
    NGBannerAd(Context context) {
        super(context, 0xFF1565C0, false);
    }
}

// Stand-in for the NGA ad SDK's interstitial ad, a green AD view in a dialog (stubs/, see README).
package cn.alletia.nga.ad;

import android.content.Context;

public final class NGInterstitialAd extends NGAd {
    NGInterstitialAd(Context context) {
        super(context, 0xFF2E7D32, false);
    }
}

// Stand-in for the NGA ad SDK's full-screen video ad, a purple AD view in a dialog (no video plays) (stubs/, see README).
package cn.alletia.nga.ad;

import android.content.Context;

public final class NGFullScreenVideoAd extends NGAd {
    NGFullScreenVideoAd(Context context) {
        super(context, 0xFF6A1B9A, false);
    }
}

// Stand-in for the NGA ad SDK's reward video ad, a red AD view in a dialog that grants its reward as it closes (no video plays) (stubs/, see README).
package cn.alletia.nga.ad;

import android.content.Context;

public final class NGRewardVideoAd extends NGAd {
    NGRewardVideoAd(Context context) {
        super(context, 0xFFC62828, true);
    }
}

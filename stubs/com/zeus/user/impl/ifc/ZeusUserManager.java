// Stand-in for the Zeus SDK's account manager (stubs/, see README): hands a channel's account
// switch on to the game's listener.
package com.zeus.user.impl.ifc;

import com.zeus.log.api.LogUtils;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

public final class ZeusUserManager {
    private static OnChannelLoginListener sSwitchAccountListener;

    public static void setSwitchAccountListener(OnChannelLoginListener listener) {
        sSwitchAccountListener = listener;
    }

    public static void onSwitchUserAccount(ChannelUserInfo userInfo) {
        LogUtils.i("ZeusUserManager", "[switch account] " + userInfo);
        if (sSwitchAccountListener != null) {
            sSwitchAccountListener.onLoginSuccess(userInfo);
        }
    }
}

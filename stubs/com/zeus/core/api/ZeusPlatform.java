// Stand-in for the Zeus SDK's game API (stubs/, see README): the current activity, switches from
// the settings, and pay, login and exit handed to the UC channel plug-in.
package com.zeus.core.api;

import android.app.Activity;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.ucsingle.UCSDK;
import com.zeus.user.impl.ifc.OnChannelLoginListener;

import java.util.UUID;

public final class ZeusPlatform {
    private static final ZeusPlatform INSTANCE = new ZeusPlatform();

    private Activity mActivity;

    public static ZeusPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * The activity created last, while it is not destroyed.
     */
    public Activity getActivity() {
        return mActivity != null && !mActivity.isDestroyed() ? mActivity : null;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public boolean getSwitchState(String key) {
        return Boolean.parseBoolean(ParamsUtils.getString(key));
    }

    /**
     * Gives the order a Zeus order id of its own and pays it through the channel.
     */
    public void pay(PayParams payParams, OnChannelPayListener listener) {
        UCSDK.getInstance().pay(new PayInfo(payParams, UUID.randomUUID().toString()), listener);
    }

    public void login(OnChannelLoginListener listener) {
        ZeusSDK.getInstance().login(listener);
    }

    public void exitGame() {
        UCSDK.getInstance().exit();
    }
}

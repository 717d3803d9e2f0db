package com.zeus.ucsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.UCGameSdk;

import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.ZeusUserManager;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UcSdkTest {
    private final List<String> mCalls = new ArrayList<>();
    private Activity mActivity;

    private final OnChannelLoginListener mLogin = new OnChannelLoginListener() {
        @Override
        public void onLoginSuccess(ChannelUserInfo userInfo) {
            mCalls.add("login:" + userInfo.getChannelName() + ":" + !userInfo.getChannelExtraInfo().isEmpty());
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            mCalls.add("loginFailed:" + code);
        }
    };

    private final OnChannelPayListener mPay = new OnChannelPayListener() {
        @Override
        public void onPaySuccess(ChannelPayResult result) {
            mCalls.add("paid:" + result.getOrderId() + ":" + result.getZeusOrderId());
        }

        @Override
        public void onPayFailed(int code, String msg) {
            mCalls.add("payFailed:" + code + ":" + msg);
        }
    };

    /**
     * The host has already run initSDK at app start; this is the activity it tracks.
     */
    @Before
    public void launch() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static PayInfo order(String name, int price) {
        PayParams params = new PayParams();
        params.setProductId("p1");
        params.setProductName(name);
        params.setPrice(price);
        params.setOrderId("cp1");
        params.setDeveloperPayload("payload");
        return new PayInfo(params, "zeus1");
    }

    private static String sdkLog() {
        return ShadowLog.getLogsForTag("UCGameSdk").toString();
    }

    private UCSDK started() {
        UCSDK.getInstance().initUCSDK();
        TestApp.idle();
        return UCSDK.getInstance();
    }

    @Test
    public void initReplaysHeldPayAndDeferredLogin() {
        UCSDK sdk = UCSDK.getInstance();
        sdk.login(mLogin);
        sdk.initUCSDK();
        sdk.pay(order("Remove ads", 1999), mPay);
        sdk.login(mLogin);
        TestApp.idle();
        assertEquals(List.of("loginFailed:301", "payFailed:12003:unpaid", "login:uc:true"), mCalls);
        assertTrue(sdkLog(), sdkLog().contains("gameId=1234567, orientation=PORTRAIT"));
        assertTrue(sdkLog(), sdkLog().contains("order_amount=19.99"));
    }

    @Test
    public void failedInitFailsTheDeferredLoginAndTheHeldPay() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("UC_GAMEID", 0);
        UCSDK.getInstance().initSDK();
        UCSDK.getInstance().initUCSDK();
        UCSDK.getInstance().login(mLogin);
        TestApp.idle();
        UCSDK.getInstance().pay(order("10 hints", 600), mPay);
        TestApp.idle();
        assertEquals(List.of("loginFailed:301", "payFailed:12003:no init uc sdk"), mCalls);
    }

    @Test
    public void loginAndPayWithoutAnActivityFail() {
        UCSDK sdk = started();
        Robolectric.buildActivity(Activity.class).setup().destroy();
        sdk.login(mLogin);
        sdk.pay(order("10 hints", 600), mPay);
        assertEquals(List.of("loginFailed:301", "payFailed:12003:activity is null"), mCalls);
    }

    @Test
    public void loginRetriesUnlessTheGameCannotLogIn() {
        UCSDK sdk = started();
        UCGameSdk.defaultSdk().failNextLogin("network error");
        sdk.login(mLogin);
        sdk.login(mLogin);
        TestApp.idle();
        assertEquals(List.of("login:uc:true"), mCalls);

        UCGameSdk.defaultSdk().failNextLogin("当前游戏无法使用登录");
        sdk.login(mLogin);
        TestApp.idle();
        assertEquals(List.of("login:uc:true", "loginFailed:301"), mCalls);
    }

    @Test
    public void payIsUnpaidUnlessTheTestPays() {
        UCSDK sdk = started();
        sdk.pay(order("10 hints", 600), mPay);
        TestApp.idle();
        assertTrue(sdkLog(), sdkLog().contains("order_amount=6.00"));
        assertTrue(sdkLog(), sdkLog().contains("notify_url=http://127.0.0.1:18081/zeus/pay/notify"));
        assertTrue(sdkLog(), sdkLog().contains("app_name=Logic Puzzle"));
        assertTrue(sdkLog(), sdkLog().contains("attach_info=payload"));
        assertTrue(sdkLog(), sdkLog().contains("cp_order_id=zeus1"));

        sdk.pay(order(null, 600), mPay);
        UCGameSdk.defaultSdk().setPaySucceeds(true);
        sdk.pay(order("10 hints", 600), mPay);
        TestApp.idle();
        assertEquals(List.of("payFailed:12003:unpaid", "payFailed:12003:product_name is missing", "paid:cp1:zeus1"), mCalls);
    }

    @Test
    public void exitEndsTheApp() {
        started().exit();
        TestApp.idle();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void accountSwitchReachesZeus() {
        started();
        ZeusUserManager.setSwitchAccountListener(mLogin);
        UCGameSdk.defaultSdk().switchAccount();
        TestApp.idle();
        assertEquals(List.of("login:uc:true"), mCalls);
    }
}

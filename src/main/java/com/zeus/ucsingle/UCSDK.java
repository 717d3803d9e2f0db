/*
 * Connects the host framework's login, payment and exit calls to the UC game SDK, and reports the
 * results back through the framework's listeners and analytics. initSDK reads the game id and
 * orientation and hooks activity destroy. initUCSDK then registers the inner event receiver and
 * starts SDK init. Every result arrives as a @Subscribe callback on that receiver, which updates
 * the state it shares with the outer class. A login or pay call made before init finishes is held
 * (mNeedContinueLogin, the outer mPayInfo) and resumed when init reports success or failure. Each
 * listener is used once and cleared after it is told the result.
 */
package com.zeus.ucsingle;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.impl.ifc.ChannelLoginAnalytics;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.ZeusUserManager;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC聚合包插件
 */
public class UCSDK {

    /**
     * The fully qualified class name serves as the log tag.
     */
    private static final String TAG = UCSDK.class.getName();

    /**
     * 支付平台
     */
    private static final String PAY_PLATFORM = "uc";

    private static UCSDK sInstance;

    /**
     * Double-checked locking creates one instance on the first call. Later calls return it without
     * taking the lock.
     */
    public static UCSDK getInstance() {
        if (sInstance == null) {
            synchronized (UCSDK.class) {
                if (sInstance == null) {
                    sInstance = new UCSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * The value "uc" is used both as the pay platform tag in analytics and as the channel name in
     * ChannelUserInfo.
     */
    public String getPayPlatform() {
        return PAY_PLATFORM;
    }

    /**
     * 游戏id
     */
    private int mGameId;

    /**
     * 游戏横竖屏设置
     */
    private UCOrientation mOrientation;

    /**
     * sdk是否初始化成功
     */
    private volatile boolean mInit = false;

    /**
     * 支付结果回调
     */
    private OnChannelPayListener mOnPayListener;

    /**
     * 登录结果回调
     */
    private OnChannelLoginListener mLoginListener;

    /**
     * 游戏名称
     */
    private static String sAppName;

    /**
     * UC SDK 事件回调接收类，所有UCSDK回调的事件，都会由它控制分发。
     */
    private UCSDKEventReceiver mSDKEventReceiver = new UCSDKEventReceiver();

    /**
     * This must run before initUCSDK, because initUC reads mGameId and mOrientation, which
     * parseSDKParams fills in. The two removed permissions are taken out of the framework's
     * runtime request list.
     */
    public void initSDK() {
        // 移除内部需要动态申请的权限
        ZeusSDK.getInstance().removePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZeusSDK.getInstance().removePermission(Manifest.permission.READ_PHONE_STATE);

        parseSDKParams();

        // The receiver is unregistered on activity destroy only after a successful init. After a
        // failed or unfinished init, nothing is unregistered.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onDestroy() {
                if (mInit) {
                    UCGameSdk.defaultSdk().unregisterSDKEventReceiver(mSDKEventReceiver);
                }
            }
        });
    }

    /**
     * 解析SDK参数
     */
    private void parseSDKParams() {
        // 根据渠道后台配置，填写游戏id
        mGameId = ParamsUtils.getInt("UC_GAMEID");

        // 适配横竖屏
        if ("landscape".equalsIgnoreCase(ParamsUtils.getString("GAME_ORIENTATION"))) {
            mOrientation = UCOrientation.LANDSCAPE;
        } else {
            // Any other value, null included, gives portrait, because equalsIgnoreCase on the
            // literal returns false for null.
            mOrientation = UCOrientation.PORTRAIT;
        }
    }

    /**
     * This runs only while mInit is false. It stores the app name, which realPay later sends as
     * app_name. It registers the receiver before initUC so the init result events have somewhere
     * to go.
     */
    public void initUCSDK() {
        if (!mInit) {
            LogUtils.i(TAG, "[uc plugin init] v4.0.7");
            // 获取游戏名称
            sAppName = AppUtils.getAppName(ZeusSDK.getInstance().getContext());

            // 注册接收SDK事件的类
            UCGameSdk.defaultSdk().registerSDKEventReceiver(mSDKEventReceiver);
            initUC();
        }
    }

    /**
     * mIniting is true from the initSdk call until onInitSucc or onInitFailed. mNeedContinueLogin
     * records that a login came in during that window and must be replayed.
     */
    private boolean mIniting;
    private boolean mNeedContinueLogin;

    /**
     * This is also reached from pay when the SDK is not yet initialised. In that case the held
     * order waits for the init result.
     */
    private void initUC() {
        try {
            DebugLogManager.log(LogType.PAY_PLAT, LogResult.UNKNOWN, getPayPlatform() + "正在初始化...");
            LogUtils.i(TAG, "[uc sdk init] ");
            // 设置初始化参数
            ParamInfo initParamInfo = new ParamInfo();
            // 游戏id
            initParamInfo.setGameId(mGameId);
            // 设置游戏横竖屏
            initParamInfo.setOrientation(mOrientation);
            // sdk初始化
            SDKParams initParams = new SDKParams();
            initParams.put("gameParams", initParamInfo);
            // This is set before initSdk so that a login arriving while init runs is deferred
            // rather than rejected.
            mIniting = true;
            UCGameSdk.defaultSdk().initSdk(ZeusPlatform.getInstance().getActivity(), initParams);
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
            // An init that cannot start ends as a failed one, which releases what waits on it.
            mSDKEventReceiver.onInitFailed();
        }
    }

    /**
     * mLogining guards against overlapping SDK logins. It is set in login and cleared by either
     * login callback or by a failed start.
     */
    private boolean mLogining = false;

    /**
     * 登录
     */
    public void login(OnChannelLoginListener listener) {
        // A null argument keeps the stored listener. onInitSucc, onInitFailed and the retry in
        // onLoginFailed rely on this when they pass mLoginListener back in.
        if (listener != null) {
            this.mLoginListener = listener;
        }
        // While init is running, the call is only recorded. The init callbacks call login again
        // once mIniting is false.
        if (mIniting) {
            mNeedContinueLogin = true;
            return;
        }
        // Not initialised and no init pending fails at once with 301. Only a non-null argument is
        // told; the stored listener is not.
        if (!mInit) {
            if (listener != null) {
                listener.onLoginFailed(301, "no init uc sdk");
            }
            return;
        }
        // This stops a second SDK login from starting while one is in progress. It is cleared in
        // onLoginSucc and onLoginFailed, or below when the login cannot start.
        if (mLogining) {
            LogUtils.d(TAG, "[logining...] ");
            return;
        }
        mLogining = true;
        try {
            // The start event is sent before the activity check, so it is logged even when the
            // login cannot start.
            LoginEvent event = new LoginEvent();
            event.setUserId("");
            event.setEvent("channel_login_start");
            ChannelLoginAnalytics.loginAnalytics(event);
            Activity activity = ZeusPlatform.getInstance().getActivity();
            if (activity != null) {
                // The outcome comes back later as onLoginSucc or onLoginFailed on the receiver.
                UCGameSdk.defaultSdk().login(activity, null);
            } else {
                // Throwing here sends a missing activity through the same catch as SDK exceptions,
                // which clears mLogining and reports 301.
                throw new AliLackActivityException("activity is null");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
            mLogining = false;
            if (mLoginListener != null) {
                mLoginListener.onLoginFailed(301, e.getMessage());
                mLoginListener = null;
            }
        }

    }

    /**
     * 支付信息
     */
    private PayInfo mPayInfo;

    /**
     * 支付
     */
    public void pay(final PayInfo payInfo, final OnChannelPayListener listener) {
        // If the SDK is not initialised, the order and listener are held and init is started.
        // onInitSucc replays them through realPay, and onInitFailed reports failure 12003.
        LogUtils.d(TAG, "[to uc pay] " + payInfo);
        if (mInit) {
            realPay(payInfo, listener);
        } else {
            this.mPayInfo = payInfo;
            this.mOnPayListener = listener;
            initUC();
        }
    }

    /**
     * 支付
     */
    private void realPay(final PayInfo payInfo, OnChannelPayListener listener) {
        // A null listener keeps the stored one, as when onInitSucc passes mOnPayListener.
        if (listener != null) {
            this.mOnPayListener = listener;
        }
        LogUtils.d(TAG, "[start pay] ");
        SDKParams payInfoParams = new SDKParams();

        // 游戏名称
        payInfoParams.put("app_name", sAppName);
        //商品名称
        payInfoParams.put("product_name", payInfo.getPayParams().getProductName());
        //订单金额，单位为元
        DecimalFormat df = new DecimalFormat("0.00");
        // The price is in cents and is sent as yuan with two decimals. For example, 650 becomes
        // 6.5f and is formatted as "6.50", and 1999 becomes "19.99".
        payInfoParams.put("order_amount", df.format(payInfo.getPayParams().getPrice() / 100f));
        // 通知地址
        payInfoParams.put("notify_url", ZeusSDK.getInstance().getNotifyUrl());
        // CP的附加参数信息
        payInfoParams.put("attach_info", payInfo.getPayParams().getDeveloperPayload());
        // CP提供的订单号
        payInfoParams.put("cp_order_id", payInfo.getZeusOrderId());

        try {
            // The order is stored in the receiver before the SDK is called, because onPaySucc and
            // onPayFailed build their results and analytics from it.
            mSDKEventReceiver.setPayParams(payInfo);
            // 拉起SDK支付界面
            Activity activity = ZeusPlatform.getInstance().getActivity();
            if (activity != null) {
                UCGameSdk.defaultSdk().pay(activity, payInfoParams);
            } else {
                throw new AliLackActivityException("activity is null");
            }
        } catch (IllegalArgumentException e) {
            // 支付参数异常
            LogUtils.e(TAG, "[pay params error] " + e.getMessage());
            // Only these three exception types are caught. Each ends the same way: 12003 to the
            // listener, the listener cleared, and a channel_pay_failed analytics event.
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, e.getMessage());
                mOnPayListener = null;
            }
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_failed", payInfo, null);
        } catch (AliNotInitException e) {
            // SDK没有初始化
            LogUtils.e(TAG, "[uc sdk not init] " + e.getMessage());
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, e.getMessage());
                mOnPayListener = null;
            }
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_failed", payInfo, null);
        } catch (AliLackActivityException e) {
            // 支付时没有activity
            LogUtils.e(TAG, "[activity is null] " + e.getMessage());
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, e.getMessage());
                mOnPayListener = null;
            }
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_failed", payInfo, null);
        }
    }

    /**
     * 退出游戏
     */
    public void exit() {
        // With no activity, nothing happens and no exit callback follows. Otherwise the SDK
        // reports back through onExit.
        try {
            Activity activity = ZeusPlatform.getInstance().getActivity();
            if (activity != null) {
                UCGameSdk.defaultSdk().exit(activity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UC SDK 事件回调接收类，所有UCSDK回调的事件，都会由它控制分发
     */
    private class UCSDKEventReceiver extends SDKEventReceiver {

        /**
         * 当前支付信息
         */
        private PayInfo mPayInfo;

        /**
         * 保存当前支付信息
         */
        void setPayParams(PayInfo payInfo) {
            // The receiver's own mPayInfo holds the order currently being paid. It is separate
            // from the outer mPayInfo, which only holds an order waiting for init, and it is
            // replaced on each realPay.
            this.mPayInfo = payInfo;
        }

        /**
         * 初始化成功
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            LogUtils.d(TAG, "[uc sdk init success] ");
            DebugLogManager.log(LogType.PAY_PLAT, LogResult.OK, getPayPlatform() + "初始化成功");
            // mIniting and mInit are updated before the replays so that the pending login passes
            // both checks in login.
            mIniting = false;
            // 初始化成功
            mInit = true;
            if (UCSDK.this.mPayInfo != null) {
                // The held order is replayed with the stored listener and then cleared so it
                // cannot be sent twice.
                realPay(UCSDK.this.mPayInfo, mOnPayListener);
                UCSDK.this.mPayInfo = null;
            }
            // The flag is cleared first, so login runs the normal path and starts the SDK login.
            if (mNeedContinueLogin) {
                mNeedContinueLogin = false;
                login(mLoginListener);
            }
        }

        /**
         * 初始化失败
         */
        @Subscribe(event = 2)
        private void onInitFailed() {
            LogUtils.d(TAG, "[uc sdk init failed] ");
            DebugLogManager.log(LogType.PAY_PLAT, LogResult.ERROR, getPayPlatform() + "初始化失败！");
            // With mIniting and mInit both false, the replayed login below reaches the
            // not-initialised branch. The stored listener then receives 301 "no init uc sdk".
            mIniting = false;
            // 初始化失败
            mInit = false;
            // The order held by pay before init fails with it.
            if (UCSDK.this.mPayInfo != null) {
                UCSDK.this.mPayInfo = null;
                if (mOnPayListener != null) {
                    mOnPayListener.onPayFailed(12003, "no init uc sdk");
                    mOnPayListener = null;
                }
            }
            if (mNeedContinueLogin) {
                mNeedContinueLogin = false;
                login(mLoginListener);
            }
        }

        /**
         * 登录成功
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The SDK reports no user id or name here. The session id is carried only in the extra
            // info field.
            LogUtils.i(TAG, "[login success] ");
            LoginEvent event = new LoginEvent();
            event.setUserId("");
            event.setEvent("channel_login_return_success");
            ChannelLoginAnalytics.loginAnalytics(event);
            if (mLoginListener != null) {
                ChannelUserInfo userInfo = new ChannelUserInfo();
                userInfo.setChannelName(PAY_PLATFORM);
                userInfo.setChannelUserId("");
                userInfo.setChannelUserName("");
                userInfo.setChannelExtraInfo(sid);
                mLoginListener.onLoginSuccess(userInfo);
                mLoginListener = null;
            }
            // mLogining is cleared after the listener is told, so a login started from inside
            // onLoginSuccess is dropped as still in progress.
            mLogining = false;
        }

        /**
         * 登录失败
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            LogUtils.e(TAG, "[login failed] " + msg);
            LoginEvent event = new LoginEvent();
            event.setUserId("");
            event.setEvent("channel_login_return_failed");
            event.setDetail("[login failed] msg=" + msg);
            ChannelLoginAnalytics.loginAnalytics(event);
            // mLogining is cleared before the retry below; otherwise the repeated login call would
            // be ignored.
            mLogining = false;
            if (mLoginListener != null) {
                // Only this exact message ends the flow with 301. Any other failure calls login
                // again with the same listener, which starts a new SDK login while mInit holds. No
                // failure is reported in that case.
                if (msg.equals("当前游戏无法使用登录")) {
                    mLoginListener.onLoginFailed(301, msg);
                    mLoginListener = null;
                } else {
                    login(mLoginListener);
                }
            }
        }

        /**
         * 切换账户的回调通知
         */
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String sid) {
            // An account switch is forwarded to ZeusUserManager whatever the login state, using
            // the same field layout as a login success.
            LogUtils.i(TAG, "[onAccountSwitchRequest] " + sid);
            ChannelUserInfo userInfo = new ChannelUserInfo();
            userInfo.setChannelName(PAY_PLATFORM);
            userInfo.setChannelUserId("");
            userInfo.setChannelUserName("");
            userInfo.setChannelExtraInfo(sid);
            ZeusUserManager.onSwitchUserAccount(userInfo);
        }

        /**
         * 支付成功
         */
        @Subscribe(event = 7)
        private void onPaySucc(Bundle extraData) {
            // The result code "00" is added to the SDK's bundle before it is logged.
            extraData.putString("result", "00");
            LogUtils.i(TAG, "[pay success] " + extraData);
            if (mOnPayListener != null) {
                ChannelPayResult result = new ChannelPayResult();
                // The result fields come from the order stored by setPayParams, not from the SDK's
                // bundle.
                result.setOrderId(mPayInfo.getPayParams().getOrderId());
                result.setZeusOrderId(mPayInfo.getZeusOrderId());
                result.setProductId(mPayInfo.getPayParams().getProductId());
                result.setProductName(mPayInfo.getPayParams().getProductName());
                result.setDeveloperPayload(mPayInfo.getPayParams().getDeveloperPayload());
                mOnPayListener.onPaySuccess(result);
                mOnPayListener = null;
            }
            // Success analytics are sent even when no listener was waiting.
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_return_success", mPayInfo, null);
        }

        /**
         * 支付失败
         */
        @Subscribe(event = 8)
        private void onPayFailed(String msg) {
            LogUtils.e(TAG, "[Pay failed] " + msg);
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, msg);
                mOnPayListener = null;
            }

            // The failure detail becomes {"code":-1,"msg":msg}. If building it throws, extraJson
            // stays null and the analytics event is still sent.
            String extraJson = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", -1);
                jsonObject.put("msg", msg);
                extraJson = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM, "channel_pay_failed", mPayInfo, extraJson);
        }

        /**
         * 退出游戏的回调通知
         */
        @Subscribe(event = 15)
        private void onExit(String msg) {
            // The exit is posted to the main thread. The SDK's message is not used.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 退出应用
                    AppUtils.exitApp();
                }
            });
        }
    }
}

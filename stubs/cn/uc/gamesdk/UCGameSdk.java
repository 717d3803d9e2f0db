// Stand-in for the UC game SDK (stubs/, see README): sign-in and billing, no UC account or server.
// Its answers reach each registered SDKEventReceiver, on the main thread, through the receiver's
// @Subscribe(event = N) methods: init 1 (2 for game id 0), login 4 with a new session id (5 when a
// test has called failNextLogin), pay 8 (unpaid) unless a test has called setPaySucceeds, exit 15,
// account switch 23 (switchAccount). Each call it gets is logged under the tag UCGameSdk.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UCGameSdk {
    private static UCGameSdk sInstance = new UCGameSdk();

    private static final String[] PAY_KEYS = {"app_name", "product_name", "order_amount", "cp_order_id"};

    private final List<SDKEventReceiver> mReceivers = new CopyOnWriteArrayList<>();
    private boolean mInit;
    private boolean mPaySucceeds;
    private String mLoginFailure;

    public static UCGameSdk defaultSdk() {
        return sInstance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        mReceivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        ParamInfo info = (ParamInfo) params.get("gameParams");
        Log.d("UCGameSdk", "[initSdk] gameId=" + info.getGameId() + ", orientation=" + info.getOrientation());
        mInit = info.getGameId() != 0;
        send(mInit ? 1 : 2);
    }

    public void login(Activity activity, SDKParams params) throws AliNotInitException {
        if (!mInit) {
            throw new AliNotInitException("uc sdk is not initialised");
        }
        if (mLoginFailure != null) {
            send(5, mLoginFailure);
            mLoginFailure = null;
        } else {
            send(4, UUID.randomUUID().toString());
        }
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        Log.d("UCGameSdk", "[pay] " + params);
        if (activity == null) {
            throw new AliLackActivityException("no activity to pay in");
        }
        if (!mInit) {
            throw new AliNotInitException("uc sdk is not initialised");
        }
        for (String key : PAY_KEYS) {
            if (params.get(key) == null || TextUtils.isEmpty(params.get(key).toString())) {
                throw new IllegalArgumentException(key + " is missing");
            }
        }
        if (mPaySucceeds) {
            Bundle result = new Bundle();
            result.putString("cp_order_id", params.get("cp_order_id").toString());
            result.putString("order_amount", params.get("order_amount").toString());
            result.putString("trade_id", UUID.randomUUID().toString());
            send(7, result);
        } else {
            send(8, "unpaid");
        }
    }

    public void exit(Activity activity, SDKParams params) {
        send(15, "exit");
    }

    /**
     * For tests only: the bills that follow are paid. Otherwise every bill is left unpaid.
     */
    public void setPaySucceeds(boolean paySucceeds) {
        mPaySucceeds = paySucceeds;
    }

    /**
     * For tests only: the next login fails with msg.
     */
    public void failNextLogin(String msg) {
        mLoginFailure = msg;
    }

    /**
     * For tests only: the player switches to another account in the SDK's own screens.
     */
    public void switchAccount() {
        send(23, UUID.randomUUID().toString());
    }

    private void send(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : mReceivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event) {
                            try {
                                method.setAccessible(true);
                                method.invoke(receiver, args);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException("event " + event, e);
                            }
                        }
                    }
                }
            }
        });
    }
}

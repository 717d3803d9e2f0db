// Stand-in for the Zeus SDK's core, the host of the plug-ins (stubs/, see README). At app start it
// tracks activities, creates and inits the UC ad and UC channel plug-ins, and asks for the privacy
// policy on the first activity until it is agreed; agreeing is remembered and starts the plug-ins.
package com.zeus.core.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.uc.UCAd;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.ucsingle.UCSDK;
import com.zeus.user.impl.ifc.OnChannelLoginListener;

import java.util.HashMap;
import java.util.Map;

public final class ZeusSDK {
    private static final String TAG = "ZeusSDK";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final ZeusSDK INSTANCE = new ZeusSDK();

    private Application mApp;
    private UCAd mUCAd;
    private boolean mPrivacyAsked;
    private OnChannelLoginListener mPendingLogin;

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        LogUtils.i(TAG, "[zeus init] " + app.getPackageName());
        mApp = app;
        mPrivacyAsked = false;
        mPendingLogin = null;
        ActivityLifecycleManager.sInstance = new ActivityLifecycleManager();
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.sInstance);
        ActivityLifecycleManager.sInstance.addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onCreate(Activity activity) {
                ZeusPlatform.getInstance().setActivity(activity);
                if (isAgreePrivacyPolicy()) {
                    UCSDK.getInstance().initUCSDK();
                } else if (!mPrivacyAsked) {
                    mPrivacyAsked = true;
                    askPrivacyPolicy(activity);
                }
            }
        });

        mUCAd = new UCAd();
        Map<String, String> adConfig = new HashMap<>();
        adConfig.put("adAppId", ParamsUtils.getString("UC_AD_APP_ID"));
        mUCAd.init(app, adConfig);
        ZeusAds.getInstance().init(mUCAd);
        UCSDK.getInstance().initSDK();
    }

    private void askPrivacyPolicy(Activity activity) {
        LogUtils.i(TAG, "[privacy policy] asking");
        new AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("Please read and agree to the privacy policy to play.")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agreePrivacyPolicy();
                    }
                })
                .show();
    }

    private void agreePrivacyPolicy() {
        LogUtils.i(TAG, "[privacy policy] agreed");
        prefs().edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
        mUCAd.onPrivacyPolicyAgree();
        UCSDK.getInstance().initUCSDK();
        if (mPendingLogin != null) {
            UCSDK.getInstance().login(mPendingLogin);
            mPendingLogin = null;
        }
    }

    /**
     * The game's login: held until the privacy policy is agreed, then handed to the channel.
     */
    public void login(OnChannelLoginListener listener) {
        if (isAgreePrivacyPolicy()) {
            UCSDK.getInstance().login(listener);
        } else {
            mPendingLogin = listener;
        }
    }

    public boolean isAgreePrivacyPolicy() {
        return prefs().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    private SharedPreferences prefs() {
        return mApp.getSharedPreferences("zeus_sdk", Context.MODE_PRIVATE);
    }

    public boolean isTestEnv() {
        return Boolean.parseBoolean(ParamsUtils.getString("ZEUS_TEST_ENV"));
    }

    public String getNotifyUrl() {
        return ParamsUtils.getString("ZEUS_NOTIFY_URL");
    }

    public Context getContext() {
        return mApp;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * This host asks for no permission at run time, so there is nothing to take the permission off.
     */
    public void removePermission(String permission) {
        LogUtils.d(TAG, "[removePermission] " + permission);
    }
}

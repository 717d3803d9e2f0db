/*
 * Hosts the native game and serves as the Java side of its bridge: JniHelper.app points at the
 * running instance, the game calls its public methods, and results go back through JniHelper's
 * static callbacks. onCreate records package details in static fields and lays a bottom banner
 * container over the game view. It also asks for notification permission on newer Android and
 * starts the channel login. Ads, payment, login and exit go through the Zeus singletons, cloud
 * saves go through HttpUtils on worker threads, and local pushes are alarms that LocalPushReceiver
 * turns into notifications. Login and cloud-save results are posted with runOnGLThread so the
 * native callbacks run on the game thread.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.alletia.nga.inner.HttpUtils;

import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.ZeusUserManager;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The game's activity, which JniHelper drives for the native game.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "nonogram";

    /**
     * Delay of JniHelper.OnPurchased after a paid order, in milliseconds.
     */
    private static final long PURCHASE_DELAY_MS = 500;

    /**
     * These are filled once in onCreate; read before that, they are empty strings.
     */
    public static String PackageName = "";
    public static String AppName = "";
    public static String AppVersion = "";

    private FrameLayout mBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so native calls made from here on reach this instance.
        JniHelper.app = this;
        PackageName = getPackageName();
        AppName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        try {
            // If the lookup fails, AppVersion keeps its earlier value and the error is only
            // logged.
            AppVersion = getPackageManager().getPackageInfo(PackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "[AppVersion] " + e);
        }

        mBannerContainer = new FrameLayout(this);
        // The container spans the full width, takes the height of its content, sits at the bottom
        // and lies over the game view; ShowAdBanner hands it to the banner.
        addContentView(mBannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        if (Build.VERSION.SDK_INT >= 33) {
            // The POST_NOTIFICATIONS runtime permission exists from API 33, so older versions skip
            // the request; the local pushes need it before they can be shown.
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }

        // Both the startup login and account switching use bind=false, so either success reaches
        // the game as JniHelper.onLogin.
        ZeusUserManager.setSwitchAccountListener(new LoginListener(false));
        ZeusPlatform.getInstance().login(new LoginListener(false));
    }

    /**
     * The ads scene of a reward-video button's location: the game's locations are its scenes.
     */
    public String getRVScene(String location) {
        return location;
    }

    /**
     * Pays for a product of R.array.products ("sku|name|price in fen").
     */
    public void Purchase(final String sku, String pay_scene, boolean useSecondlyGroup) {
        Log.d(TAG, "[Purchase] sku=" + sku + ", scene=" + pay_scene);
        // Each entry is split on a literal bar, escaped because split takes a regex. For example,
        // "gold|Gold pack|600" gives sku "gold", name "Gold pack" and price 600. The first
        // matching entry is paid for and the method returns. An entry with fewer than three
        // fields, or a price that is not a number, throws.
        for (String product : getResources().getStringArray(R.array.products)) {
            String[] fields = product.split("\\|");
            if (fields[0].equals(sku)) {
                PayParams payParams = new PayParams();
                payParams.setProductId(sku);
                payParams.setProductName(fields[1]);
                payParams.setPrice(Integer.parseInt(fields[2]));
                ZeusPlatform.getInstance().pay(payParams, new OnChannelPayListener() {
                    @Override
                    public void onPaySuccess(ChannelPayResult result) {
                        Log.d(TAG, "[Purchase success] " + result);
                        // The purchased sku and the delay go to the game; a failed payment is only
                        // logged.
                        JniHelper.OnPurchased(sku, PURCHASE_DELAY_MS);
                    }

                    @Override
                    public void onPayFailed(int code, String msg) {
                        Log.e(TAG, "[Purchase failed] sku=" + sku + ", code=" + code + ", msg=" + msg);
                    }
                });
                return;
            }
        }
        // This is reached only when no entry matches, so nothing is charged.
        Log.e(TAG, "[Purchase] unknown sku " + sku);
    }

    /**
     * This channel sells no subscription.
     */
    public void CheckSubValid() {
        JniHelper.OnSubInValid();
    }

    public boolean IsAdVideoReady() {
        return ZeusAds.getInstance().isRewardVideoReady();
    }

    public void ShowAdVideo(String location) {
        ZeusAds.getInstance().showRewardVideo(this, getRVScene(location));
    }

    public void RequestAd() {
        ZeusAds.getInstance().loadInterstitial(this);
        // The interstitial gets no listener here; only the reward video's load reaches the game,
        // as OnAdVideoLoaded.
        ZeusAds.getInstance().loadRewardVideo(this, new AdListener(false));
    }

    public boolean IsAdInterstitialReady() {
        return ZeusAds.getInstance().isInterstitialReady();
    }

    public void ShowAdInterstitial() {
        // The interstitial uses a fixed scene name, unlike the reward video, whose scene is the
        // location.
        ZeusAds.getInstance().showInterstitial(this, "interstitial");
    }

    public void ShowAdBanner() {
        // A new listener is made for each call, and its load reaches the game as OnAdBannerLoaded.
        ZeusAds.getInstance().showBanner(this, mBannerContainer, new AdListener(true));
    }

    public void HideAdBanner() {
        ZeusAds.getInstance().hideBanner();
    }

    public void bindAccount() {
        // This is the same channel login as at startup, but bind=true sends the id to
        // onBindAccount.
        ZeusPlatform.getInstance().login(new LoginListener(true));
    }

    /**
     * Schedules a notification for each entry of the native push states above 0, that many
     * seconds ahead.
     */
    public void SetLocalPush() {
        int[] states = JniHelper.GetLocalPushStatesNative();
        AlarmManager alarmManager = getSystemService(AlarmManager.class);
        // A null array schedules nothing.
        for (int i = 0; states != null && i < states.length; i++) {
            // Entries of 0 or less are skipped and leave any earlier alarm for that index in
            // place.
            if (states[i] > 0) {
                Intent intent = new Intent(this, LocalPushReceiver.class).putExtra(LocalPushReceiver.EXTRA_ID, i);
                // Request code i gives one PendingIntent per index, so FLAG_UPDATE_CURRENT
                // replaces the earlier alarm for the same index, and the extra becomes the
                // notification id. A mutability flag is required from API 31.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, i, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Seconds become milliseconds in long arithmetic. For example, {0, 3600} schedules
                // only index 1, 3,600,000 ms from now, and RTC_WAKEUP wakes the device when it
                // fires.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + states[i] * 1000L, pendingIntent);
            }
        }
    }

    public void RateUS() {
        try {
            // If no app handles the market URI, ActivityNotFoundException is logged and the method
            // carries on.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "[RateUS] no market app");
        }
        // The reward is sent whether or not the store opened.
        JniHelper.OnRateUSReward();
    }

    public void showCDKeyDialog() {
        showInputDialog(R.string.cdkey_title, android.R.string.ok, new Consumer<String>() {
            @Override
            public void accept(String key) {
                // The trimmed text goes to the game unchanged, and it is empty when nothing was
                // typed.
                JniHelper.OnTakeCDKey(key);
            }
        });
    }

    public void showFeedbackDialog() {
        showInputDialog(R.string.feedback_title, R.string.feedback_send, new Consumer<String>() {
            @Override
            public void accept(String content) {
                // The feedback is sent as an analytics custom event with a single content field.
                ZeusAnalytics.getInstance().customEvent("feedback", Collections.singletonMap("content", content));
            }
        });
    }

    private void showInputDialog(int titleId, int okId, final Consumer<String> onOk) {
        // The field is final so the OK handler can read the text at the moment OK is pressed.
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setView(input)
                .setPositiveButton(okId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK calls onOk, with the trimmed text; Cancel has no listener and
                        // just dismisses the dialog.
                        onOk.accept(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void ShakePhone() {
        // This is one 200 ms pulse at default strength; VibrationEffect needs API 26.
        getSystemService(Vibrator.class).vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /**
     * Saves the Base64 JPEG to the pictures and offers it to other apps.
     */
    public void ShareJigsawImage(String jpeg_data_string) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each share its own file name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "jigsaw_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // The insert creates the MediaStore row and returns its uri, and the decoded bytes are
            // then written there.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                // Base64.decode throws on malformed input. That failure, and any failure of the
                // insert, the write or the chooser, lands in the catch, which only logs it.
                out.write(Base64.decode(jpeg_data_string, Base64.DEFAULT));
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, getString(R.string.share_title)));
        } catch (Exception e) {
            Log.e(TAG, "[ShareJigsawImage] " + e);
        }
    }

    public void ExitGame() {
        ZeusPlatform.getInstance().exitGame();
    }

    /**
     * Sends the save to the cloud-save server, off the UI thread.
     */
    public void putCloudSave(final byte[] data, final String game, final String uid) {
        // HttpUtils.request blocks on the network, so each call runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                // Text fields become bytes in the platform charset because multipart parts carry
                // bytes; HttpUtils writes the parts sorted by key: data, then game, then uid.
                params.put("game", game.getBytes());
                params.put("uid", uid.getBytes());
                params.put("data", data);
                final HttpUtils.HttpResult result = HttpUtils.request(HttpUtils.TYPE_MULTIPART,
                        ParamsUtils.getString("CLOUD_SAVE_URL"), params, false);
                // The native callbacks must run on the game thread, so the result is posted there.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 200 status counts as success; failed requests report -1, and
                        // other statuses come back unchanged.
                        if (result.statusCode == 200) {
                            JniHelper.putSaveOK();
                        } else {
                            JniHelper.putSaveFail();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the save from the cloud-save server, off the UI thread.
     */
    public void getCloudSave(final String game, final String uid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = Uri.parse(ParamsUtils.getString("CLOUD_SAVE_URL")).buildUpon()
                        .appendQueryParameter("game", game).appendQueryParameter("uid", uid).build().toString();
                final HttpUtils.HttpResult result = HttpUtils.request(HttpUtils.TYPE_GET, url, null, false);
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // A 200 without a body is treated as a failure; the status passed on is -1
                        // when the request itself failed.
                        if (result.statusCode == 200 && result.body != null) {
                            JniHelper.getSaveOK(result.body);
                        } else {
                            JniHelper.getSaveFail(result.statusCode);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The game's account is the channel's session id; it reaches the game on the GL thread.
     */
    private class LoginListener implements OnChannelLoginListener {
        private final boolean mBind;

        LoginListener(boolean bind) {
            mBind = bind;
        }

        @Override
        public void onLoginSuccess(ChannelUserInfo userInfo) {
            // Whatever getChannelExtraInfo returns becomes the game's id; it is read before the
            // switch to the GL thread.
            final String id = userInfo.getChannelExtraInfo();
            Log.d(TAG, "[login success] bind=" + mBind + ", id=" + id);
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (mBind) {
                        JniHelper.onBindAccount(id);
                    } else {
                        JniHelper.onLogin(id);
                    }
                }
            });
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            // A failed login is only logged, and the game gets no callback.
            Log.e(TAG, "[login failed] bind=" + mBind + ", code=" + code + ", msg=" + msg);
        }
    }

    /**
     * Hands the banner's and the reward video's loads, and the reward, on to the game.
     */
    private static class AdListener implements IRewardVideoAdListener {
        /**
         * True when the banner owns this listener; it decides which load callback the game gets.
         */
        private final boolean mBanner;

        AdListener(boolean banner) {
            mBanner = banner;
        }

        @Override
        public void onAdLoaded() {
            if (mBanner) {
                JniHelper.OnAdBannerLoaded();
            } else {
                JniHelper.OnAdVideoLoaded();
            }
        }

        @Override
        public void onAdReward(AdPlatform platform, String scene) {
            // The scene is ignored; every reward tells the game the video completed.
            JniHelper.OnCompleteAdVideo();
        }

        @Override
        public void onAdError(int code, String msg) {
            Log.e(TAG, "[ad error] banner=" + mBanner + ", code=" + code + ", msg=" + msg);
        }

        /**
         * Show, click and close pass nothing on to the game.
         */
        @Override
        public void onAdShow(AdPlatform platform, String scene) {
        }

        @Override
        public void onAdClick(AdPlatform platform, String scene) {
        }

        @Override
        public void onAdClose(AdPlatform platform, String scene) {
        }
    }
}

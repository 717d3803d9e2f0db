// Stand-in for the NGA ad SDK's entry point (stubs/, see README): init and start answer success,
// on the main thread, for a non-empty app id, and fail with a code and message otherwise.
package cn.alletia.nga;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.config.NGAdConfig;

public final class NGAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static final class AdManager {
        public NGAdBase createAdNative(Context context) {
            return new NGAdBase(context);
        }
    }

    private static NGAdConfig sConfig;
    private static boolean sReady;

    public static void init(Context context, NGAdConfig config, Callback callback) {
        boolean ok = !TextUtils.isEmpty(config.getAppId());
        sConfig = ok ? config : null;
        sReady = false;
        answer(callback, ok, 40001, "app id is empty");
    }

    public static void start(Callback callback) {
        sReady = sConfig != null;
        answer(callback, sReady, 40002, "sdk is not initialised");
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    private static void answer(final Callback callback, final boolean ok, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.success();
                } else {
                    callback.fail(code, msg);
                }
            }
        });
    }
}

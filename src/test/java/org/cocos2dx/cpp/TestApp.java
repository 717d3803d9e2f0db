package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import cn.alletia.nga.NGAdSdk;
import cn.uc.gamesdk.UCGameSdk;

import com.zeus.ads.uc.UCAd;
import com.zeus.core.impl.ZeusApplication;
import com.zeus.ucsingle.UCSDK;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The manifest's Application, started as in a new process: Robolectric keeps static state
 * between tests, so the plug-ins' and SDKs' singletons are emptied before the host starts.
 */
public class TestApp extends ZeusApplication {
    @Override
    public void onCreate() {
        UCAd.sInit = false;
        setStatic(UCSDK.class, "sInstance", null);
        setStatic(UCGameSdk.class, "sInstance", new UCGameSdk());
        setStatic(NGAdSdk.class, "sConfig", null);
        JniHelper.app = null;
        ShadowJniHelper.reset();
        super.onCreate();
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until condition holds, for up to five seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static void waitForCall(String call) throws InterruptedException {
        waitFor(call + " in " + ShadowJniHelper.calls, () -> ShadowJniHelper.calls.contains(call));
    }

    /**
     * Presses the positive button of the dialog shown last, as a player would.
     */
    public static void pressOk() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Taps the full-screen ad shown last, then its close button.
     */
    public static void tapAndCloseAd() {
        idle();
        ViewGroup root = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup ad = (ViewGroup) root.getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        idle();
    }
}

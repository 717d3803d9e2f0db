package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;

import cloudsave.CloudSaveServer;
import cn.uc.gamesdk.UCGameSdk;

import com.zeus.core.impl.utils.ParamsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * Each job as the native game calls it through JniHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity mActivity;

    /**
     * The player starts the game and agrees to the privacy policy; the game logs in.
     */
    @Before
    public void start() throws InterruptedException {
        mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
        TestApp.pressOk();
        TestApp.waitFor("login", () -> ShadowJniHelper.calls.size() == 1);
    }

    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).toString();
    }

    private static long count(String prefix) {
        return ShadowJniHelper.calls.stream().filter(call -> call.startsWith(prefix)).count();
    }

    private static void typeAndOk(String text) {
        ((EditText) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView()).setText(text);
        TestApp.pressOk();
    }

    @Test
    public void startLogsInAndTellsAppAndDeviceInfo() {
        assertSame(mActivity, JniHelper.app);
        assertEquals(1, count("onLogin:"));
        assertEquals("org.cocos2dx.cpp", JniHelper.packageName());
        assertEquals("Logic Puzzle", JniHelper.GetAppName());
        assertEquals("1.0.0", JniHelper.GetAppVersion());
        assertEquals(Build.MODEL, JniHelper.deviceName());
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        assertEquals(-18000000, JniHelper.tzOffset());
    }

    @Test
    public void analyticsEventsAndLevels() {
        JniHelper.tjYunbu("open");
        JniHelper.tjEventI("coins", "amount", 5);
        JniHelper.tjYunbuS("ads_RVbutton_show", "location", "hint");
        JniHelper.tjEventS("ads_RVbutton_click", "location", "hint");
        JniHelper.tjEventS("shop", "item", "pack");
        JniHelper.tjLevelStart(3, 12, 1);
        JniHelper.tjLevelReplay(3, 12, 1);
        JniHelper.tjLevelFinish(3, 12, 60, 1);
        JniHelper.tjLevelQuit(3, 12, 1);
        for (String line : new String[]{"event=open, params=null", "event=coins, params={amount=5}",
                "event=game_ui_show, params={scene=hint}", "event=game_ui_click, params={scene=hint}",
                "event=shop, params={item=pack}", "level start level=3_12, type=main",
                "level start level=3_12, type=replay", "level finish level=3_12", "level give up level=3_12"}) {
            assertTrue(line, log("ZeusAnalytics").contains(line));
        }
    }

    @Test
    public void rateUsOpensTheMarketAndRewards() throws InterruptedException {
        assertTrue(JniHelper.allowRateUS());
        JniHelper.RateUS();
        assertEquals("market://details?id=org.cocos2dx.cpp", shadowOf(mActivity).getNextStartedActivity().getDataString());
        TestApp.waitForCall("OnRateUSRewardNative");
    }

    @Test
    public void purchaseIsUnpaidUnlessTheTestPays() throws InterruptedException {
        JniHelper.Purchase("remove_ads", "shop", false);
        JniHelper.Purchase("gold", "shop", false);
        TestApp.idle();
        assertTrue(log("UCGameSdk").contains("product_name=Remove ads"));
        assertTrue(log("UCGameSdk").contains("order_amount=12.00"));
        assertTrue(log("nonogram").contains("[Purchase failed] sku=remove_ads, code=12003"));
        assertTrue(log("nonogram").contains("[Purchase] unknown sku gold"));

        UCGameSdk.defaultSdk().setPaySucceeds(true);
        JniHelper.Purchase("hint_pack", "shop", false);
        TestApp.waitForCall("OnPurchasedNative:hint_pack");
        assertEquals(1, count("OnPurchasedNative"));
        JniHelper.RequestAd();
        TestApp.idle();
        assertFalse(JniHelper.ShowAdInterstitial());

        JniHelper.CheckSubValid();
        TestApp.waitForCall("OnSubInValidNative");
    }

    @Test
    public void adsFromTheGame() throws InterruptedException {
        JniHelper.RequestAd();
        TestApp.waitForCall("OnAdVideoLoadedNative");
        assertTrue(JniHelper.IsAdVideoReady());
        assertTrue(JniHelper.ShowAdInterstitial());
        TestApp.tapAndCloseAd();
        JniHelper.ShowAdVideo("hint");
        TestApp.tapAndCloseAd();
        TestApp.waitForCall("OnCompleteAdVideoNative");
        assertTrue(log("ZeusAnalytics").contains("event=show_ad, scene=hint, adType=VIDEO"));

        ViewGroup banner = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
        JniHelper.ShowAdBanner();
        TestApp.waitForCall("OnAdBannerLoadedNative");
        assertEquals(1, banner.getChildCount());
        JniHelper.HideAdBanner();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void loginBindAndAccountSwitch() throws InterruptedException {
        JniHelper.bindAccount();
        TestApp.waitFor("onBindAccount", () -> count("onBindAccount:") == 1);
        UCGameSdk.defaultSdk().switchAccount();
        TestApp.waitFor("second onLogin", () -> count("onLogin:") == 2);
        assertNotEquals(ShadowJniHelper.calls.get(0), ShadowJniHelper.calls.get(2));
    }

    @Test
    public void cloudSaveComesBackByteForByte() throws Exception {
        CloudSaveServer server = new CloudSaveServer(ParamsUtils.getString("CLOUD_SAVE_URL"));
        try {
            JniHelper.putSave(new byte[]{0, -1, 13, 10, 45, 45}, "g1", "u1");
            TestApp.waitForCall("putSaveOK");
            JniHelper.getSave("g1", "u1");
            TestApp.waitForCall("getSaveOK:[0, -1, 13, 10, 45, 45]");
            JniHelper.getSave("g1", "u2");
            TestApp.waitForCall("getSaveFail:404");
        } finally {
            server.stop();
        }
        JniHelper.putSave(new byte[]{1}, "g1", "u1");
        TestApp.waitForCall("putSaveFail");
        JniHelper.getSave("g1", "u1");
        TestApp.waitForCall("getSaveFail:-1");
    }

    @Test
    public void localPushesAreScheduledAndPosted() {
        ShadowJniHelper.pushStates = new int[]{0, 60, 3600};
        long now = System.currentTimeMillis();
        JniHelper.OnAppEnterBackground();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(mActivity.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(List.of(60L, 3600L), alarms.stream()
                .map(alarm -> (alarm.getTriggerAtMs() - now + 500) / 1000).sorted().collect(Collectors.toList()));

        new LocalPushReceiver().onReceive(mActivity, shadowOf(alarms.get(0).operation).getSavedIntent());
        Notification notification = shadowOf(mActivity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Logic Puzzle", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New puzzles are waiting for you!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cdKeyDialogHandsTheKeyToTheGame() throws InterruptedException {
        JniHelper.showCDKeyDialog();
        typeAndOk("ABC-123");
        TestApp.waitForCall("OnTakeCDKeyNative:ABC-123");
    }

    @Test
    public void feedbackDialogSendsTheText() {
        JniHelper.showFeedbackDialog();
        typeAndOk("more puzzles");
        assertTrue(log("ZeusAnalytics").contains("event=feedback, params={content=more puzzles}"));
    }

    @Test
    public void shakeVibrates() {
        JniHelper.ShakePhone();
        Vibrator vibrator = mActivity.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void shareOffersTheImage() {
        JniHelper.ShareJigsawImage(Base64.encodeToString(new byte[]{-1, -40, -1, -39}, Base64.DEFAULT));
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void exitGameEndsTheApp() {
        JniHelper.ExitGame();
        TestApp.idle();
        assertTrue(mActivity.isFinishing());
    }
}

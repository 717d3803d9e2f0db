/*
 * Drives the UC ad plugin through Robolectric with a launched AppActivity. TestApp helpers press
 * OK on the privacy prompt, idle the main looper, and tap and close full-screen ads. Recorder
 * keeps every listener callback in order, so each test checks the exact callback sequence and
 * scenes. The tests cover when the SDK starts (UCAd.sInit), null factory results for empty ids or
 * scenes, the splash's placeholder and cleanup, banner placement with its analytics event, and the
 * load, show and close flow of the interstitial, full-screen and reward video ads.
 */
package com.zeus.ads.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UcAdTest {
    /**
     * Records each callback as "name" or "name:scene".
     */
    private static class Recorder implements ISplashAdListener, IRewardVideoAdListener {
        /**
         * One shared list holds the calls from any ad kind, in arrival order.
         */
        final List<String> calls = new ArrayList<>();

        public void onAdError(int code, String msg) {
            calls.add("error:" + code);
        }

        public void onAdLoaded() {
            calls.add("loaded");
        }

        public void onAdShow(AdPlatform platform, String scene) {
            calls.add("show:" + scene);
        }

        public void onAdClick(AdPlatform platform, String scene) {
            calls.add("click:" + scene);
        }

        public void onAdClose(AdPlatform platform, String scene) {
            calls.add("close:" + scene);
        }

        public void onAdReward(AdPlatform platform, String scene) {
            calls.add("reward:" + scene);
        }
    }

    private final Recorder mRecorder = new Recorder();

    private AppActivity launch(boolean agree) {
        // setup runs the activity through create, start and resume, so onCreate has run.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        if (agree) {
            // Pressing OK before idling starts the test with privacy already agreed.
            TestApp.pressOk();
        }
        TestApp.idle();
        return activity;
    }

    private static UCAd plugin(String appId) {
        UCAd plugin = new UCAd();
        // Only adAppId is given, and an empty value keeps the SDK from starting.
        plugin.init(RuntimeEnvironment.getApplication(), Collections.singletonMap("adAppId", appId));
        return plugin;
    }

    @Test
    public void pluginStartsOnlyAfterPrivacyAgreement() {
        AppActivity activity = launch(false);
        assertFalse(UCAd.sInit);
        // Before agreement, the plugin hands out no ads.
        assertNull(plugin("ucad1000").getBannerAd(activity, "b1"));

        TestApp.pressOk();
        // The agreement starts the SDK at once, without a new launch.
        assertTrue(UCAd.sInit);

        // Agreed before: the next activity creation starts it.
        UCAd.sInit = false;
        launch(false);
        assertTrue(UCAd.sInit);
    }

    @Test
    public void emptyAppIdNeverStarts() {
        AppActivity activity = launch(false);
        UCAd plugin = plugin("");
        // Even an explicit agreement cannot start the SDK without an app id.
        plugin.onPrivacyPolicyAgree();
        TestApp.idle();
        assertFalse(UCAd.sInit);
        assertNull(plugin.getRewardVideoAd(activity, "r1"));
    }

    @Test
    public void splashShowsPlaceholderThenAd() {
        AppActivity activity = launch(false);
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
        ISplashAd splash = plugin("ucad1000").getSplashAd(activity, "s1", "Title", "Desc", "launch");
        splash.setAdListener(mRecorder);
        // The container stays empty until main-looper tasks run.
        splash.show(activity, container, 0, "launch");

        while (container.getChildCount() == 0) {
            // Tasks run one at a time so the placeholder is caught before the ad replaces it.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        LinearLayout placeholder = (LinearLayout) container.getChildAt(0);
        // Children 1 and 2 of the placeholder carry the title and the description.
        assertEquals("Title", ((TextView) placeholder.getChildAt(1)).getText().toString());
        assertEquals("Desc", ((TextView) placeholder.getChildAt(2)).getText().toString());

        // Idling lets the SDK start and the ad load, after which the ad view takes the
        // placeholder's place.
        TestApp.idle();
        assertTrue(UCAd.sInit);
        TextView ad = (TextView) container.getChildAt(0);
        assertEquals("AD", ad.getText().toString());
        ad.performClick();
        // Five more seconds on the main looper bring the close callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Every callback carries the scene that was passed to show.
        assertEquals(List.of("loaded", "show:launch", "click:launch", "close:launch"), mRecorder.calls);

        splash.destroy();
        // destroy takes the ad out of the container.
        assertEquals(0, container.getChildCount());

        // Destroyed before its placeholder (tasks 0) or while its ad loads (tasks 1): nothing more
        // is shown.
        for (int tasks = 0; tasks < 2; tasks++) {
            ISplashAd late = plugin("ucad1000").getSplashAd(activity, "s1", "Title", "Desc", "launch");
            late.show(activity, container, 0, "launch");
            // Running 0 or 1 tasks before destroy reaches each stage in turn.
            for (int i = 0; i < tasks; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            late.destroy();
            TestApp.idle();
            // Nothing is added after destroy, even once all pending work has run.
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void splashErrors() {
        AppActivity activity = launch(false);
        // An empty scene gives no splash at all.
        assertNull(plugin("ucad1000").getSplashAd(activity, "s1", "Title", "Desc", ""));
        ISplashAd splash = plugin("").getSplashAd(activity, "s1", "Title", "Desc", "launch");
        splash.setAdListener(mRecorder);
        splash.show(activity, new FrameLayout(activity), 0, "launch");
        // With an empty app id the splash exists, but show reports only error -1.
        assertEquals(List.of("error:-1"), mRecorder.calls);
    }

    @Test
    public void bannerLoadsIntoItsContainer() {
        AppActivity activity = launch(true);
        UCAd plugin = plugin("ucad1000");
        // An empty position id gives no banner.
        assertNull(plugin.getBannerAd(activity, ""));
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(-1, -2));
        // The log is cleared so the first ZeusAnalytics entry checked below is this banner's
        // request.
        ShadowLog.clear();
        UCBannerAd banner = (UCBannerAd) plugin.getBannerAd(activity, "b1");
        banner.setAdListener(mRecorder);
        banner.show(activity, container, "main");
        TestApp.idle();
        // The banner view is the container's first child, and clicking it reports click:main.
        container.getChildAt(0).performClick();
        banner.destroy();
        assertEquals(0, container.getChildCount());
        // A banner reports no close.
        assertEquals(List.of("loaded", "show:main", "click:main"), mRecorder.calls);
        // scene=main shows that show stored the scene before the request event was sent.
        assertTrue(ShadowLog.getLogsForTag("ZeusAnalytics").get(0).msg.contains("event=sdk_request_ad, scene=main, adType=BANNER"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        AppActivity activity = launch(true);
        IInterstitialAd ad = plugin("ucad1000").getInterstitialAd(activity, "i1");
        ad.setAdListener(mRecorder);
        // Showing before any load reports error -1 and shows nothing.
        ad.show(activity, "pause");
        ad.load();
        TestApp.idle();
        assertTrue(ad.isReady());
        ad.show(activity, "level_end");
        TestApp.tapAndCloseAd();
        // After closing, the ad is no longer ready.
        assertFalse(ad.isReady());
        assertEquals(List.of("error:-1", "loaded", "show:level_end", "click:level_end", "close:level_end"), mRecorder.calls);
    }

    @Test
    public void fullScreenVideoLoadsShowsAndCloses() {
        AppActivity activity = launch(true);
        UCFullScreenVideoAd ad = (UCFullScreenVideoAd) plugin("ucad1000").getFullScreenVideoAd(activity, "f1");
        ad.setAdListener(mRecorder);
        ad.load();
        TestApp.idle();
        ad.show(activity, "bonus");
        TestApp.tapAndCloseAd();
        // This is the same sequence as the interstitial, without the not-ready error.
        assertEquals(List.of("loaded", "show:bonus", "click:bonus", "close:bonus"), mRecorder.calls);
    }

    @Test
    public void rewardVideoGrantsItsReward() {
        AppActivity activity = launch(true);
        IRewardVideoAd ad = plugin("ucad1000").getRewardVideoAd(activity, "r1");
        ad.setAdListener(mRecorder);
        ad.load();
        TestApp.idle();
        ad.show(activity, "hint");
        TestApp.tapAndCloseAd();
        // The reward arrives after the click and before the close, with the show's scene.
        assertEquals(List.of("loaded", "show:hint", "click:hint", "reward:hint", "close:hint"), mRecorder.calls);
    }
}

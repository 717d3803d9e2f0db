package org.cocos2dx.cpp;

import cloudsave.CloudSaveServer;

import com.zeus.core.impl.ZeusApplication;
import com.zeus.core.impl.utils.ParamsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start, not a test (README): Robolectric creates the Application that the manifest
 * names and launches AppActivity, with the cloud-save server running and the native-game
 * stand-in in place. It agrees to the privacy dialog, as the player must, and prints the log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZeusApplication.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        CloudSaveServer server = new CloudSaveServer(ParamsUtils.getString("CLOUD_SAVE_URL"));
        Robolectric.buildActivity(AppActivity.class).setup();
        TestApp.pressOk();
        TestApp.waitFor("login", () -> !ShadowJniHelper.calls.isEmpty());
        System.out.println("The native game got: " + ShadowJniHelper.calls);
        server.stop();
    }
}

// Stand-in for the Zeus SDK's game analytics (stubs/, see README): one Android log line an event.
package com.zeus.analytics.api;

import android.util.Log;

import java.util.Map;

public final class ZeusAnalytics {
    private static final ZeusAnalytics INSTANCE = new ZeusAnalytics();

    public static ZeusAnalytics getInstance() {
        return INSTANCE;
    }

    public void customEvent(String eventName) {
        customEvent(eventName, null);
    }

    public void customEvent(String eventName, Map<String, String> params) {
        log("custom event=" + eventName + ", params=" + params);
    }

    public void onLevelStart(String level, String type) {
        log("level start level=" + level + ", type=" + type);
    }

    public void onLevelFinish(String level) {
        log("level finish level=" + level);
    }

    public void onLevelGiveUp(String level) {
        log("level give up level=" + level);
    }

    private static void log(String line) {
        Log.i("ZeusAnalytics", "[game] " + line);
    }
}

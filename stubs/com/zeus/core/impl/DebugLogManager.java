// Stand-in for the Zeus SDK's debug log (stubs/, see README): one Android log line an entry.
package com.zeus.core.impl;

import android.util.Log;

import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;

public final class DebugLogManager {
    public static void log(LogType type, LogResult result, String msg) {
        Log.d("ZeusDebug", "[" + type + "][" + result + "] " + msg);
    }
}

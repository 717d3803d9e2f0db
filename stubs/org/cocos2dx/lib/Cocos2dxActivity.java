// Stand-in for the cocos2d-x engine's activity (stubs/, see README): no GL surface and no native
// game; runOnGLThread runs each Runnable, in order, on one thread of the activity's own.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxActivity extends Activity {
    private HandlerThread mGLThread;
    private Handler mGLHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLThread = new HandlerThread("GLThread");
        mGLThread.start();
        mGLHandler = new Handler(mGLThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        mGLThread.quitSafely();
        super.onDestroy();
    }

    public void runOnGLThread(Runnable runnable) {
        // cocos2d-x itself hands the Runnable to its GL surface view's queueEvent, for the render
        // thread.
        mGLHandler.post(runnable);
    }
}

// Stand-in for the Zeus SDK's Application (stubs/, see README), named by the manifest: starts the host.
package com.zeus.core.impl;

import android.app.Application;

public class ZeusApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ZeusSDK.getInstance().init(this);
    }
}

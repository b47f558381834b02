/*
 * Application with multidex support that initializes the Umeng SDK as a phone device when the
 * process starts.
 */
package com.solvobex.main;

import android.support.multidex.MultiDexApplication;

import com.umeng.commonsdk.UMConfigure;

public class GameApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}

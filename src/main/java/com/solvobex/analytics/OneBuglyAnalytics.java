/*
 * Starts Bugly crash reporting. initAppInfo builds a user strategy that carries the distribution
 * channel and passes it, with the app id, to CrashReport.initCrashReport. Every lifecycle callback
 * is empty and both boolean callbacks return false, so OneAnalyticsManager's forwarding has no
 * effect on it.
 */
package com.solvobex.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Crash reports through Bugly.
 */
public class OneBuglyAnalytics implements IOneAnalytics {
    @Override
    public void initAppInfo(Context context, String appId, String channel) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channel);
        // The false third argument turns Bugly's debug mode off.
        CrashReport.initCrashReport(context, appId, false, strategy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}

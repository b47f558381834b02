/*
 * Starts Umeng through UMConfigure.init with the app id and channel and keeps the context. It then
 * reports session activity by calling MobclickAgent.onResume and onPause with that context as the
 * activity resumes and pauses. initAppInfo has to run before the first onResume, or those calls
 * receive a null context.
 */
package com.solvobex.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Sessions and events through Umeng; the session follows the activity's resume and pause.
 */
public class OneUmengAnalytics implements IOneAnalytics {
    private Context mContext;

    @Override
    public void initAppInfo(Context context, String appId, String channel) {
        mContext = context;
        // The last argument, the push secret, is passed as null.
        UMConfigure.init(context, appId, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(mContext);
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

/*
 * Main Cocos2d-x activity that wires the game to OneSDK. onCreate initializes OneSDK with this
 * activity as context, activity and game listener, then sets up notifications and registers
 * payment, analytics and ad channels. Only after that does it forward onCreate, so each component
 * already has its channels. The remaining Activity callbacks forward to OneSDK, and some also to
 * SDKWrapper, so the components follow the activity's lifecycle. Work that OneSDK posts through
 * runOnJavaThread lands on a static Handler.
 */
package com.solvobex.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdChannelUpArpu;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.analytics.OneBuglyAnalytics;
import com.solvobex.analytics.OneTalkingDataAnalytics;
import com.solvobex.analytics.OneUmengAnalytics;
import com.solvobex.onesdk.OneGameListener;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.payment.IOnePaymentChannel;
import com.solvobex.payment.OnePaymentChannelGooglePlay;
import com.tinytapgame.taiji.R;

import java.util.ArrayList;
import java.util.List;

import notification.NotificationsManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Being the OneGameListener lets OneSDK.AsyncRun reach runOnJavaThread below.
 */
public class AppActivity extends Cocos2dxActivity implements OneGameListener{

    private static String TAG = "Main";
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that first
     * initializes the class.
     */
    static Handler mHandler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the task's root instance goes on to set up OneSDK. Any other instance returns here
        // right after super.onCreate.
        if (!isTaskRoot()) {
            return;
        }

        // initialize must come first, because it gives the managers their activity and builds the
        // lifecycle list that the Add calls and OneSDK.onCreate rely on.
        OneSDK.initialize(this, this, this, R.mipmap.ic_launcher, NotificationsManager.getInstance());
        NotificationsManager.getInstance().initNotification(getString(R.string.channel_name), getString(R.string.channel_description), getString(R.string.channel_id));
        OneSDK.AddPaymentChannels(createPaymentChannel());
        OneSDK.AddAnalyticses(createAnalyticses());
        // createAdChannels attaches its views to the inherited mFrameLayout, so this call stays
        // after super.onCreate.
        OneSDK.AddAdChannels(createAdChannels());
        // Runs after all the Add calls, so components get onCreate with their channels, analytics
        // and ads already registered.
        OneSDK.onCreate(savedInstanceState);

        final AppActivity activity = this;
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public Cocos2dxGLSurfaceView onCreateView() {
        // Chooses a 5-6-5 RGB surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super runs first, then every OneSDK component in list order.
        OneSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OneSDK.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneSDK.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OneSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OneSDK.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        OneSDK.onStop();
    }

    @Override
    public void onBackPressed() {
        // If any component reports the event handled, the default back behaviour is skipped.
        // Otherwise super handles it as usual.
        if(OneSDK.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // SDKWrapper sees the configuration change before super handles it. Restore and save
        // follow the same order.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Unlike the other forwarders, the SDK hooks run before super.onStart here.
        SDKWrapper.getInstance().onStart();
        OneSDK.onStart();
        super.onStart();
    }

    /**
     * Builds a single Google Play channel and marks it selected before OneSDK registers it.
     */
    protected List<IOnePaymentChannel> createPaymentChannel(){
        List<IOnePaymentChannel> paymentChannels = new ArrayList<IOnePaymentChannel>();

        OnePaymentChannelGooglePlay googlePaymentChannel = new OnePaymentChannelGooglePlay();
        googlePaymentChannel.setSelected(true);
        paymentChannels.add(googlePaymentChannel);

        return paymentChannels;
    }

    /**
     * Each provider is initialized with this activity and an ID from string resources before it is
     * added. Bugly gets an empty third argument, while Umeng and TalkingData get "android".
     */
    protected List<IOneAnalytics> createAnalyticses(){
         List<IOneAnalytics> analyticsList = new ArrayList<IOneAnalytics>();
        // init analytics
        OneBuglyAnalytics bugly = new OneBuglyAnalytics();
        bugly.initAppInfo(this, getString(R.string.bugly_id), "");
        analyticsList.add(bugly);

        OneUmengAnalytics umeng = new OneUmengAnalytics();
        umeng.initAppInfo(this, getString(R.string.umeng_id), "android");
        analyticsList.add(umeng);

        OneTalkingDataAnalytics td = new OneTalkingDataAnalytics();
        td.initAppInfo(this, getString(R.string.talking_data_id), "android");
        analyticsList.add(td);

        return analyticsList;
    }

    /**
     * Inflates the banner and splash layouts and adds both to the activity's mFrameLayout. It then
     * hands their inner containers and skip label to the UpArpu channel.
     */
    protected List<OneAdChannel> createAdChannels() {
        List<OneAdChannel> adChannelList = new ArrayList<OneAdChannel>();

        View banner_container = LayoutInflater.from(this).inflate(R.layout.banner_container,null);
        mFrameLayout.addView(banner_container);
        FrameLayout bannerContainer = banner_container.findViewById(R.id.banner_id);

        RelativeLayout splash_ad_container = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.splash_ad_show, null);
        mFrameLayout.addView(splash_ad_container);
        FrameLayout framelayout_splash_ad = splash_ad_container.findViewById(R.id.splash_ad_container);
        TextView textview_skip_ad = splash_ad_container.findViewById(R.id.splash_ad_skip);

        // init ad channels
        OneAdChannelUpArpu upArpuChannel = new OneAdChannelUpArpu();
        // Seven string resources supply the app ID, key and placement IDs, followed by a null
        // argument and the views found above.
        upArpuChannel.initAd(getString(R.string.uparpu_id), getString(R.string.uparpu_key), getString(R.string.uparpu_banner_id),
                getString(R.string.uparpu_interstitial_id), getString(R.string.uparpu_rewarded_id), getString(R.string.uparpu_native_id), getString(R.string.uparpu_open_screen_id),
                null, bannerContainer, splash_ad_container, framelayout_splash_ad, textview_skip_ad);
        adChannelList.add(upArpuChannel);

        return adChannelList;
    }

    @Override
    public void runOnJavaThread(Runnable runnable) {
        // Queues the runnable on mHandler, so it runs later on that handler's thread rather than
        // inline.
        mHandler.post(runnable);
    }
}

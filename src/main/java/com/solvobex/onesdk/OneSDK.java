/*
 * Static facade that links the game to rating, payments, ads, analytics, sharing and microphone
 * capture. initialize stores the context, activity and game listener, reads the sandbox flag from
 * manifest meta-data, hands the activity to the managers and builds the list of lifecycle
 * components. The Add methods then register channels with those managers. The activity's callbacks
 * go out to that list in insertion order. Most of the other helpers read mActivity or mContext for
 * store links, screen shape, version and memory, so they need initialize to have run.
 */
package com.solvobex.onesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdManager;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.capture.CaptureManager;
import com.solvobex.notification.NotificationInterface;
import com.solvobex.payment.IOnePaymentChannel;
import com.solvobex.payment.OnePaymentChannelManager;
import com.solvobex.rater.OneAppRater;
import com.solvobex.share.ShareManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class OneSDK {

    private static String TAG = "OneSDK";

    private static Activity mActivity;
    private static Context mContext;
    private static OneGameListener mListener;
    private static NotificationInterface mNotificationInterface;
    private static String mChannelName;
    private static int mIconId;
    /**
     * Filled by initManagerList with the ad, analytics, payment and capture managers in that
     * order, which is the order every forwarded callback follows. Calling initialize twice appends
     * them again.
     */
    private static List<IOneLifeCycle> managerList = new ArrayList<IOneLifeCycle>();
    private static boolean mIsInSandBoxMode;
    public static NotificationInterface getNotificationInterface() {
        return mNotificationInterface;
    }
    public static Activity getActivity() {
        return mActivity;
    }

    public static String GetAndroidId(){
        String androidId = "";
        // Without a context from initialize, the initial empty string comes back unchanged.
        if(null != mContext){
            androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return androidId;
    }

    private static boolean isInSandBoxMode(){
        String environment =  getManifestMetaDataString("GameEnvironment");
        Log.d(TAG, "Game environment is: " + environment);
        // Comparing from the literal side means a missing key, which yields null, simply gives
        // false.
        return "sandbox".equals(environment);
    }

    private static String getManifestMetaDataString(String key) {
        String value = null;
        try {
            // Throws NullPointerException when initialize has not set mActivity, and metaData is
            // null when the manifest declares no meta-data. Both cases land in a catch and return
            // null.
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return value;
    }

    /**
     * mActivity must be assigned before isInSandBoxMode and initManagerList, since both read it.
     * The notification interface is stored last, so it is not yet set while the managers are
     * initialized. Always returns true.
     */
    public static boolean initialize(final Context context, final Activity activity, final OneGameListener listener, int iconId, NotificationInterface notificationInterface){
        mContext = context;
        mActivity = activity;
        mListener = listener;
        mIconId = iconId;
        mIsInSandBoxMode = isInSandBoxMode();
        initManagerList();
        mNotificationInterface = notificationInterface;
        return true;
    }

    /**
     * Hands the activity to the rater, payment, ad and share managers, then registers the
     * components that receive activity callbacks. The share manager and rater are not among them.
     */
    private static void initManagerList(){
        // 初始化各组件上下文
        OneAppRater.initAppRater(mActivity);
        OnePaymentChannelManager.getInstance().initChannelManager(mActivity);
        OneAdManager.getInstance().initContext(mActivity);
        ShareManager.getInstance().initContext(mActivity);

        // 添加组件到生命周期中
        managerList.add(OneAdManager.getInstance());
        managerList.add(OneAnalyticsManager.getInstance());
        managerList.add(OnePaymentChannelManager.getInstance());
        managerList.add(CaptureManager.getInstance());
    }

    /**
     * 预留初始化接口, 用来设置应用分析工具, 必须在初始化接口调用后调用
     * @param analyticses 分析工具链表
     */
    public static void AddAnalyticses(List<IOneAnalytics> analyticses){
        //注册分析统计工具
        for(IOneAnalytics analytics : analyticses){
            OneAnalyticsManager.getInstance().registerAnalytics(analytics);
        }
    }

    /**
     * 预留初始化接口, 用来设置支付方式, 必须在初始化接口调用后调用
     * @param paymentChannels 支付工具列表
     */
    public static void AddPaymentChannels(List<IOnePaymentChannel> paymentChannels){

        //注册支付渠道工具
        for(IOnePaymentChannel paymentChannel : paymentChannels){
            OnePaymentChannelManager.getInstance().registerNewPaymentChannel(paymentChannel);
        }
    }

    public static void SetSelectPaymentChannel(String channelName){
        OnePaymentChannelManager.getInstance().setSelectPaymentChannel(channelName);
    }

    /**
     * 预留初始化接口, 用来设置广告渠道, 必须在初始化接口调用后调用
     */
    public static void AddAdChannels(List<OneAdChannel> channels){

        for(OneAdChannel channel : channels){
            // Each channel is registered under the name it reports for itself.
            OneAdManager.getInstance().registerChannel(channel.getName(), channel);
        }
    }

    public static void AsyncRun(Runnable runnable){
        // Without a listener from initialize, the runnable is logged and dropped, never run.
        if(mListener == null){
            Log.e(TAG, "OneSDK is not initialized correctly, no OneGameListener exist!");
            return;
        }

        // In AppActivity this posts to its static Handler.
        mListener.runOnJavaThread(runnable);
    }

    public static void AsyncRunOnGLThread(Runnable runnable){
        if(mListener == null){
            Log.e(TAG, "OneSDK is not initialized correctly, no OneGameListener exist!");
            return;
        }

        mListener.runOnGLThread(runnable);
    }

    public static void AsyncRunOnUiThreadDelayed(Runnable runnable, long delayMillis){
        // A new main-looper Handler is made on each call, so this works from any thread and even
        // before initialize.
        Handler uiThreadHandler = new Handler(Looper.getMainLooper());
        uiThreadHandler.postDelayed(runnable, delayMillis);
    }

    public static void onCreate(Bundle savedInstanceState){
        for(IOneLifeCycle lifeCycle : managerList){
            lifeCycle.onCreate(savedInstanceState);
        }
    }

    public static void onDestroy(){
        for(IOneLifeCycle lifeCycle : managerList){
            lifeCycle.onDestroy();
        }
    }

    public static void onPause(){
        for(IOneLifeCycle lifeCycle : managerList){
            lifeCycle.onPause();
        }
    }

    public static void onResume(){
        for(IOneLifeCycle lifeCycle : managerList){
            lifeCycle.onResume();
        }
    }

    public static void onStart(){
        for(IOneLifeCycle lifeCycle : managerList){
            lifeCycle.onStart();
        }
    }

    public static void onStop(){
        for(IOneLifeCycle lifeCycle : managerList){
            lifeCycle.onStop();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        for(IOneLifeCycle lifeCycle : managerList){
            lifeCycle.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static boolean onBackPressed(){
        boolean result = false;
        // Every component is asked even after one returns true, so each one sees the event. The
        // result is true if any of them consumed it.
        for(IOneLifeCycle lifeCycle : managerList){
            if(lifeCycle.onBackPressed()){
                result = true;
            }
        }
        return result;
    }

    public static void onNewIntent(Intent intent){
        for(IOneLifeCycle lifeCycle : managerList){
            lifeCycle.onNewIntent(intent);
        }
    }

    //打开Google Play
    public static void openApplicationMarket(String appPackageName) {
        try {
            // A null or empty name falls back to this app's own package.
            if(appPackageName == null || appPackageName.equals("")){
                appPackageName = mActivity.getApplicationContext().getPackageName();
            }

            String url = "market://details?id=" + appPackageName;

            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
            appStoreIntent.setData(Uri.parse(url));
            mActivity.startActivity(appStoreIntent);
        }catch (Exception e){
            e.printStackTrace();
            openLinkBySystem("https://play.google.com/store/apps/details?id=" + appPackageName);
        }
    }

    /**
     * 打开链接
     */
    private static void openLinkBySystem(String url){
        // There is no catch here, so a failure to start the browser propagates to the caller.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mActivity.startActivity(browserIntent);
    }

    /**
     * 获取屏幕分辨率
     */
    public static Point getScreenSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        // API 17 and later report the full display including system bars. Older versions fall back
        // to getSize, which leaves out the areas taken by system decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(outPoint);
        } else {
            display.getSize(outPoint);
        }

        return outPoint;
    }

    /**
     * 是否是PAD
     */
    public static boolean isPad(){
        Point size = getScreenSize();
        boolean isPad;
        // Compares the long side to the short side in either orientation. 2048×1536 gives 1.33,
        // below 1.5, so it counts as a pad, while 1920×1080 gives 1.78 and does not.
        if(size.y > size.x){
            isPad = size.y * 1.0 / size.x < 1.5;
        }else{
            isPad = size.x * 1.0 / size.y < 1.5;
        }

        return isPad;
    }

    /**
     * 游戏设计宽度
     */
    public static float getGameDesignWidth(){
        // Pads use a 768-unit design width, everything else 640.
        if(isPad()){
            return 768;
        }else{
            return 640;
        }
    }

    /**
     * 是否是刘海屏
     */
    public static boolean isNotchScreen(){
        Point size = getScreenSize();
        boolean isNotchScreen;
        // Uses the aspect ratio alone: 2340×1080 gives about 2.17, so it counts, while 1920×1080
        // at 1.78 does not.
        if(size.y > size.x){
            isNotchScreen =  (size.y * 1.0 / size.x >= 2.0);
        }else{
            isNotchScreen = (size.x * 1.0 / size.y >= 2.0);
        }

        return isNotchScreen;
    }

    /**
     * 游戏版本
     */
    public static String getVersion(){
        // Returns the empty string when the package lookup fails.
        PackageManager packageManager = mContext.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 渠道名
     */
    public static String getChannelName() {
        // Null until setChannelName has been called.
        return mChannelName;
    }

    public static void setChannelName(String mChannelName) {
        OneSDK.mChannelName = mChannelName;
    }

    /**
     * 获取总内存
     */
    public static long getTotalMemory() {
        long size = 0;
        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
        }
        // totalMem exists from API 16, so older devices read the first line of /proc/meminfo
        // instead, whose second token is the total in kB.
        if (sdkVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            ActivityManager am = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            size = outInfo.totalMem;
        } else {
            FileReader fr = null;
            BufferedReader localBufferedReader = null;
            try {
                fr = new FileReader("/proc/meminfo");
                localBufferedReader = new BufferedReader(fr);
                String memLine = localBufferedReader.readLine();
                String[] memArray = memLine.split("\\s+");
                // A kB value times 1024 gives bytes, computed in long.
                size = Integer.valueOf(memArray[1]).intValue() * 1024L;
            } catch (FileNotFoundException e1){
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fr.close();
                    localBufferedReader.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Integer division floors to whole MiB: 2,000,000 kB is 2,048,000,000 bytes, which gives
        // 1953 MiB. A failed read leaves size at 0.
        return size / (1024 * 1024);
    }

    public static void vibrateShort() {
        // Cocos2dxHelper takes the duration in seconds, so this is a 20 ms pulse, and vibrateLong
        // uses 100 ms.
        Cocos2dxHelper.vibrate(0.02f);
        Log.d(TAG, "vibrateShort");
    }

    public static void vibrateLong() {
        Cocos2dxHelper.vibrate(0.1f);
        Log.d(TAG, "vibrateLong");
    }

    public static double getAudioDecible(){
        // Only reads the latest value and does not start capture, so it returns 0 until
        // captureAudio has run and measured once.
        return CaptureManager.getInstance().getAudioDecible();
    }
}

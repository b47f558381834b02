/*
 * Wraps the UpArpu SDK (the com.anythink classes) as a OneAdChannel that serves interstitial,
 * rewarded video, bottom banner and splash ads. The caller must pass ad unit ids and container
 * views to initAd first. After that, init requests runtime permissions, starts the SDK and creates
 * each ad object; interstitial and rewarded ads begin loading at once. The SDK listeners reload an
 * ad after it closes and retry ten seconds after a failure. Events the game needs go out through
 * the inherited mAdListener. The shared mHandler queues those retries, and onDestroy cancels them
 * and detaches the listeners. Native ads are not served: their show and remove methods only log,
 * and their readiness checks return false.
 */
package com.solvobex.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

public class OneAdChannelUpArpu extends OneAdChannel{
    private static String TAG = "OneAdChannelAT";

    private boolean mShowedNativeAds = false;

    /**
     * Ids copied in by initAd and read only later, inside init and the init helpers, so initAd has
     * to run before init.
     */
    private String mAppId = null;
    private String mAppKey = null;
    private String mBannerId = null;
    private String mRewardedId = null;
    private String mInterstitialId = null;
    private String mNativeId = null;
    private String mOpenScreenId = null;

    /**
     * Created by initBanner. A non-null value is all that isBannerAdReady checks, whether or not
     * an ad has loaded yet.
     */
    private ATBannerView mBannerView = null;
    private FrameLayout mTopBannerContainer = null;
    /**
     * The banner view is placed only in the bottom container. Banner visibility is toggled on this
     * container, not on the banner view itself.
     */
    private FrameLayout mBottomBannerContainer = null;

    /**
     * initSplashAd needs all three splash views. If any of them is null, the splash ad is skipped.
     */
    private FrameLayout mSplashContainer = null;
    private RelativeLayout mSplashParent;
    private TextView mSkipText;
    /**
     * Stays null when the splash views were not supplied, which is why onDestroy checks it before
     * calling onDestory.
     */
    ATSplashAd mSplashAd;
    ATRewardVideoAd mRewardVideoAd = null;
    ATInterstitial mInterstitialAd = null;
    // Posts the reload retries, so that onDestroy can cancel the pending ones.
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Only stores its arguments. OneAdManager.registerChannel calls init straight away, so this
     * must be called before the channel is registered; otherwise the SDK and the ad units are set
     * up with null ids.
     */
    public void initAd(String appId, String appKey, String bannerId, String interstitialId, String rewardId, String nativeId, String openScreenId,
                       FrameLayout topBannerContainer, FrameLayout bottomBannerContainer,
                       RelativeLayout splashParent, FrameLayout splashContainer, TextView skipText) {
        mAppId = appId;
        mAppKey = appKey;
        mBannerId = bannerId;
        mInterstitialId = interstitialId;
        mRewardedId = rewardId;
        mNativeId = nativeId;
        mOpenScreenId = openScreenId;
        mTopBannerContainer = topBannerContainer;
        mBottomBannerContainer = bottomBannerContainer;
        mSplashParent = splashParent;
        mSplashContainer = splashContainer;
        mSkipText = skipText;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        // Pending ten-second retries are removed first. Otherwise a retry that runs after teardown
        // would call load on an ad whose listener has just been cleared.
        mHandler.removeCallbacksAndMessages(null);
        // Detaching the listeners stops late SDK callbacks from reaching mAdListener or posting
        // new retries after the activity is gone.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd.setAdListener(null);
        }
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mSplashAd != null) {
            mSplashAd.onDestory();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    private void initInterstitialAd()
    {
        //  Interstitial Ad.
        mInterstitialAd = new ATInterstitial(mActivity, mInterstitialId);
        // The listener is set before the first load so that the first load's result reaches it.
        // Each failure callback posts its own retry, so a load failure and a video error each
        // schedule a separate reload.
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            // After Interstitial Video Ad is cached, the callback.
            @Override
            public void onInterstitialAdLoaded() {
                Log.i(TAG, "onInterstitialAdLoaded");
            }

            // After Interstitial Video Ad is failed, retry loading after a delay.
            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.i(TAG, "onInterstitialAdLoadFail:" + adError.getDesc());
                adError.printStackTrace();
                // Retries with no attempt limit: a unit that keeps failing is reloaded every 10000
                // ms until onDestroy clears the handler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitialAd();
                    }
                }, 10000);
            }

            // After Interstitial Video Ad is clicked, call it back.
            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                Log.i(TAG, "onInterstitialAdClicked");
            }

            // After Interstitial Ad is presented, the callback.
            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                Log.i(TAG, "onInterstitialAdShow");
            }

            // After Interstitial Ad is closed, reload the ad.
            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                Log.i(TAG, "onInterstitialAdClose");
                // The manager is told first, and the next ad is fetched afterwards, so the
                // interstitial is ready again for the following showInterstitial.
                mAdListener.onInterstitialAdFinished(getName());
                loadInterstitialAd();
            }

            // Video play start.
            @Override
            public void onInterstitialAdVideoStart() {
                Log.i(TAG, "onInterstitialAdVideoStart");
            }

            // Video play end.
            @Override
            public void onInterstitialAdVideoEnd() {
                Log.i(TAG, "onInterstitialAdVideoEnd");
            }

            // Video play failed, retry loading after a delay.
            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.i(TAG, "onInterstitialAdVideoError:" + adError.getDesc());
                adError.printStackTrace();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitialAd();
                    }
                }, 10000);
            }
        });
        // Starts the first fetch; isAdReady stays false until onInterstitialAdLoaded has fired.
        loadInterstitialAd();
    }

    private void initRewardedVideo() {
        //  RewardVideo Ad.
        mRewardVideoAd = new ATRewardVideoAd(mActivity, mRewardedId);
        // Same reload scheme as the interstitial: reload after close, and retry after 10000 ms on
        // either a load failure or a play failure.
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.i(TAG, "onRewardedVideoAdFailed:" + adError.getDesc());
                adError.printStackTrace();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedVideo();
                    }
                }, 10000);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayStart");
                // The manager forwards this to native code as the start of the rewarded video.
                mAdListener.onVideoAdBegin();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed:" + adError.getDesc());
                adError.printStackTrace();
                // A play failure sends no end or finished event to mAdListener; the only response
                // is to fetch a new ad.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedVideo();
                    }
                }, 10000);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdClosed");
                // onVideoAdEnd is sent on every close, whether or not onReward fired, so the
                // reward signal is the separate onVideoAdFinished call.
                mAdListener.onVideoAdEnd();
                loadRewardedVideo();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked");
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // The reward is reported with an empty ticket and force set to false, tagged with
                // this channel's name.
                mAdListener.onVideoAdFinished(getName(), "", false);
            }
        });

        loadRewardedVideo();
    }

    private void initBanner() {
        // The banner starts loading as soon as it is built. Its container is hidden with
        // INVISIBLE, which keeps its layout space, until showBannerAds makes it visible; the
        // bottom container must not be null here.
        mBannerView = new ATBannerView(mActivity);
        mBannerView.setUnitId(mBannerId);
        mBannerView.loadAd();
        mBottomBannerContainer.addView(mBannerView);
        mBottomBannerContainer.setVisibility(View.INVISIBLE);

        // Banner callbacks only log; a failed banner load is not retried here.
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.i(TAG, "onBannerLoaded");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.i(TAG, "onBannerFailed:" + adError.getDesc());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerClicked:" + atAdInfo.printInfo());
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerShow");
            }

            @Override
            public void onBannerClose() {
                Log.i(TAG, "onBannerClose");
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });
    }

    private void initSplashAd() {
        // Returning early leaves mSplashAd null and the splash parent's visibility unchanged.
        if (mSplashContainer == null || mSplashParent == null || mSkipText == null) {
            return;
        }
        // The parent stays hidden until onAdLoaded, so an empty splash frame is never shown.
        mSplashParent.setVisibility(View.INVISIBLE);

        mSplashAd = new ATSplashAd(mActivity, mSplashContainer, mSkipText, mOpenScreenId,
                new ATSplashAdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "Splash onAdLoaded");

                        // The parent becomes visible only after the ad has loaded.
                        mSplashParent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNoAdError(AdError adError) {
                        Log.i(TAG, "Splash onNoAdError:" + adError.getDesc());
                        // Both the no-ad path and the dismiss path clear the splash views and
                        // release the splash ad. This callback uses mSplashAd, which the
                        // constructor assignment has already set by the time the SDK calls back.
                        mSplashParent.removeAllViews();
                        mSplashAd.onDestory();
                    }

                    @Override
                    public void onAdShow(ATAdInfo atAdInfo) {
                        Log.i(TAG, "Splash onAdShow:" + atAdInfo.printInfo());
                    }

                    @Override
                    public void onAdClick(ATAdInfo atAdInfo) {
                        Log.i(TAG, "Splash onAdClick:" + atAdInfo.printInfo());
                    }

                    @Override
                    public void onAdDismiss(ATAdInfo atAdInfo) {
                        Log.i(TAG, "Splash onAdDismiss:" + atAdInfo.printInfo());
                        mSplashParent.removeAllViews();
                        mSplashAd.onDestory();
                    }

                    @Override
                    public void onAdTick(long millisUntilFinished) {
                        // Integer division rounds down to whole seconds; for example, 3999 ms left
                        // shows "3| SKIP".
                        mSkipText.setText(String.valueOf(millisUntilFinished / 1000) + "| SKIP");
                    }
                }, 5000);
    }

    @Override
    public void init(Activity context, OneAdListener listener) {
        super.init(context, listener);

        // Runtime permissions exist only from API 23 (M). If any one of the four is missing, all
        // four are requested together under request code 1.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.REQUEST_INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                // 回调OnRequestPermissionsResultCallback
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.REQUEST_INSTALL_PACKAGES,
                        Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION};
                // The request does not block, so SDK init below goes ahead before the user has
                // answered.
                ActivityCompat.requestPermissions(context, permissions, 1);
            }


        }

        //  UP Arpu Init.
        ATSDK.setNetworkLogDebug(true);
        // The SDK is started with the ids from initAd before any ad object is created. The helpers
        // read the inherited mActivity and mAdListener set up through super.init.
        ATSDK.init(mActivity, mAppId, mAppKey);
        initInterstitialAd();
        initRewardedVideo();
        initBanner();
        initSplashAd();
    }

    private void loadInterstitialAd() {
        // Relies on initInterstitialAd having assigned mInterstitialAd; it is called only from
        // that method and from its listener callbacks.
        mInterstitialAd.load();
    }

    private void loadRewardedVideo() {
        mRewardVideoAd.load();
    }

    @Override
    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_UPARPU;
    }

    @Override
    public boolean isAdReady(String placement) {
        Log.d(TAG, "isAdReady placement:" + placement);
        // The placement argument is only logged. Readiness is interstitial-only, because
        // OneAdManager calls this for the interstitial ad type.
        if (mInterstitialAd != null)
        {
            return mInterstitialAd.isAdReady();
        }
        return  false;
    }

    @Override
    public void showInterstitial(String placement) {
        Log.d(TAG, "showInterstitial placement:" + placement);
        if (mInterstitialAd != null)
        {
            // Does nothing if init has not run. Closing the ad triggers onInterstitialAdFinished
            // and a reload through the listener.
            mInterstitialAd.show();
        }
    }

    @Override
    public boolean isRewardVideoReady() {
        if (mRewardVideoAd != null)
        {
            // False until the first rewarded load succeeds, and false again after a show until the
            // reload finishes.
            return mRewardVideoAd.isAdReady();
        }
        return false;
    }

    @Override
    public void showRewardVideoAd(String placement) {
        Log.d(TAG, "showRewardVideoAd name:" + placement);
        if (mRewardVideoAd != null)
        {
            mRewardVideoAd.show();
        }
    }

    @Override
    public void showNativeAd(String placement, int top, int bottom) {
        // Native ads are unsupported here: show and remove only log, and both native readiness
        // checks return false.
        Log.d(TAG, "showNativeAd name:" + placement);
    }

    @Override
    public void removeNativeAd(String placement) {
        Log.d(TAG, "removeNativeAd name:" + placement);
    }

    @Override
    public void showBannerAds(String placement) {
        // Only the container's visibility changes; the banner view itself keeps running.
        mBottomBannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeBannerAds(String placement) {
        // GONE, unlike the INVISIBLE state set at startup, frees the banner's layout space.
        mBottomBannerContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean isBannerAdReady(String placement) {
        return mBannerView != null;
    }

    @Override
    public boolean isShowBannerAds(String placement) {
        // True only after showBannerAds; the initial INVISIBLE and the GONE set by removeBannerAds
        // both count as not showing.
        return mBottomBannerContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isNativeAdReady(String placement) {
        return false;
    }

    @Override
    public boolean isShowNativeAd(String placement) {
        return false;
    }

    @Override
    public void showCrossPromotionAds() {

    }
}

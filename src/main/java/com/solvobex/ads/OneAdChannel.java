/*
 * Base for one ad network. init keeps the activity and the listener that the channel's ad events
 * go to. Each subclass answers readiness queries and shows or removes interstitial, rewarded
 * video, native, banner and cross-promotion ads, most of them per placement string. Being an
 * IOneLifeCycle, it also receives the activity's lifecycle events.
 */
package com.solvobex.ads;

import android.app.Activity;

import com.solvobex.onesdk.IOneLifeCycle;

/**
 * One ad network; OneAdManager registers it, inits it and hands it the activity lifecycle.
 */
public abstract class OneAdChannel implements IOneLifeCycle {
    /**
     * Both fields are null until init has run, and a later init call replaces them.
     */
    protected Activity mActivity;
    protected OneAdListener mAdListener;

    public void init(Activity context, OneAdListener listener) {
        mActivity = context;
        mAdListener = listener;
    }

    public abstract String getName();

    public abstract boolean isAdReady(String placement);

    public abstract void showInterstitial(String placement);

    public abstract boolean isRewardVideoReady();

    public abstract void showRewardVideoAd(String placement);

    public abstract void showNativeAd(String placement, int top, int bottom);

    public abstract void removeNativeAd(String placement);

    public abstract void showBannerAds(String placement);

    public abstract void removeBannerAds(String placement);

    public abstract boolean isBannerAdReady(String placement);

    public abstract boolean isShowBannerAds(String placement);

    public abstract boolean isNativeAdReady(String placement);

    public abstract boolean isShowNativeAd(String placement);

    public abstract void showCrossPromotionAds();
}

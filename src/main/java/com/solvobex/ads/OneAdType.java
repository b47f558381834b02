package com.solvobex.ads;

/**
 * These are plain strings, so compare them with equals when they come from elsewhere.
 */
public class OneAdType {
    /**
     * The ad types that OneAdManager selects a channel for; each has its own weight config.
     */
    public static String AD_TYPE_INTERSTITIAL = "Interstitial";
    public static String AD_TYPE_REWARDED_VIDEO = "RewardedVideo";
    public static String AD_TYPE_NATIVE_AD = "NativeAd";
    public static String AD_TYPE_BANNER = "Banner";
}

package com.solvobex.ads;

/**
 * Ad events that a channel reports; OneAdManager hands them on to the game.
 */
public interface OneAdListener {
    void onInterstitialAdFinished(String channelName);

    void onVideoAdBegin();

    void onVideoAdEnd();

    /**
     * Tests expect this between onVideoAdBegin and onVideoAdEnd for one rewarded video.
     */
    void onVideoAdFinished(String channelName, String ticket, boolean force);
}

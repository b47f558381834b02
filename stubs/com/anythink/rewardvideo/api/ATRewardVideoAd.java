/*
 * Stand-in for the AnyThink ad SDK, an ad service that is not rebuilt here: only what the app
 * calls. It sends nothing anywhere; its callbacks come later on the main thread, never inline.
 */
package com.anythink.rewardvideo.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mUnitId;
    private ATRewardVideoListener mListener;
    private boolean mReady = false;

    public ATRewardVideoAd(Context context, String unitId) {
        mUnitId = unitId;
    }

    /**
     * A null listener also drops the callbacks still to come.
     */
    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
        if (listener == null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A unit id loads an ad; an empty one fails.
     */
    public void load() {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mUnitId)) {
                mListener.onRewardedVideoAdFailed(new AdError("No unit id"));
                return;
            }
            mReady = true;
            mListener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    /**
     * Plays a ready ad through, as a user who watches it to the end, earns the reward and closes
     * it.
     */
    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        final ATAdInfo adInfo = new ATAdInfo(mUnitId);
        mHandler.post(() -> {
            mListener.onRewardedVideoAdPlayStart(adInfo);
            mListener.onRewardedVideoAdPlayEnd(adInfo);
            mListener.onReward(adInfo);
            mListener.onRewardedVideoAdClosed(adInfo);
        });
    }
}

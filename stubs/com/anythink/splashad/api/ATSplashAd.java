/*
 * Stand-in for the AnyThink ad SDK, an ad service that is not rebuilt here: only what the app
 * calls. It sends nothing anywhere; its callbacks come later on the main thread, never inline.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private static final long SHOW_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ATSplashAdListener mListener;
    private final ATAdInfo mAdInfo;
    private final View mSkipView;
    private long mMillisLeft = SHOW_MILLIS;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mMillisLeft <= 0) {
                dismiss();
                return;
            }
            mListener.onAdTick(mMillisLeft);
            mMillisLeft -= TICK_MILLIS;
            mHandler.postDelayed(this, TICK_MILLIS);
        }
    };

    /**
     * Starts loading at once: a unit id puts a plain placeholder in the container and shows it
     * for 5 s, with a tick each second; a click on the skip view dismisses it at once. An empty
     * unit id has no fill. The fetch timeout is never reached, as nothing is fetched.
     */
    public ATSplashAd(final Activity activity, final ViewGroup container, View skipView, final String unitId,
                      ATSplashAdListener listener, long fetchTimeout) {
        mListener = listener;
        mSkipView = skipView;
        mAdInfo = new ATAdInfo(unitId);
        mHandler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                mListener.onNoAdError(new AdError("No fill: no unit id"));
                return;
            }
            View ad = new View(activity);
            ad.setBackgroundColor(Color.rgb(0xfb, 0x8c, 0x00));
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSkipView.setOnClickListener(v -> dismiss());
            mListener.onAdLoaded();
            mListener.onAdShow(mAdInfo);
            mTick.run();
        });
    }

    private void dismiss() {
        mHandler.removeCallbacks(mTick);
        mListener.onAdDismiss(mAdInfo);
    }

    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
        mSkipView.setOnClickListener(null);
    }
}

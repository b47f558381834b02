/*
 * Stand-in for the AnyThink ad SDK, an ad service that is not rebuilt here: only what the app
 * calls. It sends nothing anywhere; its callbacks come later on the main thread, never inline.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private static final int BANNER_HEIGHT_DP = 50;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUnitId;
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    /**
     * A unit id loads a plain solid placeholder of banner height; an empty one fails.
     */
    public void loadAd() {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mUnitId)) {
                mListener.onBannerFailed(new AdError("No unit id"));
                return;
            }
            View ad = new View(getContext());
            ad.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
            int height = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            mListener.onBannerLoaded();
        });
    }

    /**
     * Drops a load still to come, the shown ad and the listener.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        mListener = null;
    }
}

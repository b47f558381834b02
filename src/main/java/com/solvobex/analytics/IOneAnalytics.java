package com.solvobex.analytics;

import android.content.Context;

import com.solvobex.onesdk.IOneLifeCycle;

/**
 * An analytics tool; OneAnalyticsManager hands it the activity lifecycle.
 */
public interface IOneAnalytics extends IOneLifeCycle {
    /**
     * Runs before lifecycle events; Umeng keeps this context for its resume and pause calls.
     */
    void initAppInfo(Context context, String appId, String channel);
}

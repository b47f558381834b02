/*
 * Fans activity lifecycle events out to analytics tools. Callers add tools with registerAnalytics,
 * then call each lifecycle method on the single shared instance, which forwards the call to every
 * tool in list order. The two boolean callbacks visit every tool and report whether at least one
 * returned true. Tools cannot be removed, and registering the same object twice makes it receive
 * each event twice.
 */
package com.solvobex.analytics;

import android.content.Intent;
import android.os.Bundle;

import com.solvobex.onesdk.IOneLifeCycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton that routes activity lifecycle events to each registered analytics
 * tool, in the order they were registered.
 */
public class OneAnalyticsManager implements IOneLifeCycle {
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static OneAnalyticsManager mInstance = null;

    /**
     * Starts empty, so until a tool is registered every lifecycle call does nothing and both
     * boolean callbacks return false.
     */
    private List<IOneAnalytics> mAnalyticses = new ArrayList<IOneAnalytics>();

    public static OneAnalyticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new OneAnalyticsManager();
        }
        return mInstance;
    }

    private OneAnalyticsManager() {
    }

    public void registerAnalytics(IOneAnalytics analytics) {
        mAnalyticses.add(analytics);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (IOneAnalytics analytics : mAnalyticses) {
            analytics.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        for (IOneAnalytics analytics : mAnalyticses) {
            analytics.onStart();
        }
    }

    @Override
    public void onResume() {
        for (IOneAnalytics analytics : mAnalyticses) {
            analytics.onResume();
        }
    }

    @Override
    public void onPause() {
        for (IOneAnalytics analytics : mAnalyticses) {
            analytics.onPause();
        }
    }

    @Override
    public void onStop() {
        for (IOneAnalytics analytics : mAnalyticses) {
            analytics.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (IOneAnalytics analytics : mAnalyticses) {
            analytics.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (IOneAnalytics analytics : mAnalyticses) {
            analytics.onNewIntent(intent);
        }
    }

    /**
     * Every tool is told; the result is true if any tool handled it.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // With three tools answering false, true, false, all three run and retValue ends true;
        // with no tools registered it stays false.
        boolean retValue = false;
        for (IOneAnalytics analytics : mAnalyticses) {
            if (analytics.onActivityResult(requestCode, resultCode, data)) {
                retValue = true;
            }
        }
        return retValue;
    }

    /**
     * Every tool sees the back press, with no short-circuit; the result is true if any tool
     * handled it.
     */
    @Override
    public boolean onBackPressed() {
        boolean retValue = false;
        for (IOneAnalytics analytics : mAnalyticses) {
            if (analytics.onBackPressed()) {
                retValue = true;
            }
        }
        return retValue;
    }
}

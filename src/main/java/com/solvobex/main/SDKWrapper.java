package com.solvobex.main;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Hands activity events on to the SDKs registered with it; none is registered, so the calls do
 * nothing.
 */
public class SDKWrapper {
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static SDKWrapper mInstance = null;

    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    private SDKWrapper() {
    }

    /**
     * All four methods ignore their arguments, so null is accepted.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}

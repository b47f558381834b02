/*
 * Lazily created singleton that holds the activity passed to initContext. The field stays null
 * until that call, and a later call replaces it.
 */
package com.solvobex.share;

import android.app.Activity;

/**
 * Keeps the activity that sharing starts from.
 */
public class ShareManager {
    private static ShareManager mInstance = null;

    private Activity mActivity;

    public static ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
        }
        return mInstance;
    }

    private ShareManager() {
    }

    public void initContext(Activity activity) {
        mActivity = activity;
    }
}

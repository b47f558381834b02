package com.solvobex.rater;

import android.app.Activity;

/**
 * Keeps the activity that the app rating prompt is shown over.
 */
public class OneAppRater {
    /**
     * Static, so the latest initAppRater call wins for the whole process.
     */
    private static Activity mActivity;

    public static void initAppRater(Activity activity) {
        mActivity = activity;
    }
}

package com.solvobex.onesdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity lifecycle events that OneSDK hands on to each of its managers.
 */
public interface IOneLifeCycle {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    /**
     * OneAnalyticsManager returns true here if any of its tools answered true.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * True when the back press was consumed.
     */
    boolean onBackPressed();
}

/*
 * Stand-in for the AnyThink ad SDK, an ad service that is not rebuilt here: only what the app
 * calls. It sends nothing anywhere; its callbacks come later on the main thread, never inline.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static boolean sNetworkLogDebug = false;

    public static void setNetworkLogDebug(boolean debug) {
        sNetworkLogDebug = debug;
    }

    public static void init(Context context, String appId, String appKey) {
        if (sNetworkLogDebug) {
            Log.d("ATSDK", "init appId:" + appId + ", appKey:" + appKey);
        }
    }
}

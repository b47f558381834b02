/*
 * Stand-in for the TalkingData SDK, which no registry serves: it keeps what init was given and
 * sends nothing anywhere.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    private static String sAppId = null;
    private static String sChannel = null;

    public static void init(Context context, String appId, String channel) {
        sAppId = appId;
        sChannel = channel;
        Log.i("TCAgent", "init appId:" + appId + ", channel:" + channel);
    }
}

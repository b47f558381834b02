/*
 * Stand-in for the Cocos2d-x engine's helper; the engine is not rebuilt here. Only what the app
 * calls: the context from init and vibration.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Vibrator;

public class Cocos2dxHelper {
    private static Context sContext = null;

    public static void init(Context context) {
        sContext = context;
    }

    public static void vibrate(float duration) {
        Vibrator vibrator = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate((long) (duration * 1000));
    }
}

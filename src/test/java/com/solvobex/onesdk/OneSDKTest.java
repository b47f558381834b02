/*
 * Robolectric tests that call the static OneSDK methods while a live AppActivity is running,
 * checking device facts, store-page intents, vibration lengths and when posted work runs. Each
 * test first gets a fresh activity from launch, then sets shadowed system state so that the
 * following OneSDK call reads those values.
 */
package com.solvobex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Display;

import com.solvobex.main.AppActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class OneSDKTest {

    private AppActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so its window, display and
        // system services exist before any test changes them.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void deviceFacts() {
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        // A 1536 by 2048 display must count as a pad with design width 768; the 2340 by 1080
        // display below must count as a notch screen, not a pad, with width 640.
        display.setRealWidth(1536);
        display.setRealHeight(2048);
        assertTrue(OneSDK.isPad());
        assertEquals(768, OneSDK.getGameDesignWidth(), 0);

        display.setRealWidth(2340);
        display.setRealHeight(1080);
        assertFalse(OneSDK.isPad());
        assertEquals(640, OneSDK.getGameDesignWidth(), 0);
        assertTrue(OneSDK.isNotchScreen());

        assertEquals("1.0", OneSDK.getVersion());

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 3 GiB is 3221225472 bytes, and dividing by 1048576 gives the expected 3072, so the
        // result is in megabytes.
        memoryInfo.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        assertEquals(3072, OneSDK.getTotalMemory());

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", OneSDK.GetAndroidId());
    }

    @Test
    public void storePageOpensTheMarketOrElseTheWebPage() {
        OneSDK.openApplicationMarket("com.example.game");
        // With activity checks still off, the shadow records any started intent, so the market
        // link is captured even though nothing handles it. An empty package name falls back to the
        // app's own package.
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(activity).getNextStartedActivity().getData());
        OneSDK.openApplicationMarket("");
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());

        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        ComponentName browserActivity = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browserActivity);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browserActivity, browser);
        // From here an intent with no matching activity fails to start. Only the https browser
        // registered above resolves, so the web store page is opened instead.
        shadowOf(activity.getApplication()).checkActivities(true);

        OneSDK.openApplicationMarket("com.example.game");
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void vibrationGoesThroughTheEngine() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        OneSDK.vibrateShort();
        // The shadow keeps only the last requested duration, so each call is checked right after
        // it.
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
        OneSDK.vibrateLong();
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void asyncCallsRunLaterOnTheMainThread() {
        List<String> ran = new ArrayList<String>();
        OneSDK.AsyncRun(() -> ran.add("java:" + (Looper.myLooper() == Looper.getMainLooper())));
        OneSDK.AsyncRunOnGLThread(() -> ran.add("gl"));
        OneSDK.AsyncRunOnUiThreadDelayed(() -> ran.add("delayed"), 500);
        assertTrue(ran.isEmpty());

        // idle() runs only the tasks already due, in post order; the delayed task waits for the
        // 500 ms clock advance.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("java:true", "gl"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("java:true", "gl", "delayed"), ran);
    }
}

/*
 * Launches AppActivity under Robolectric and checks how it wires the app together. The first test
 * covers the application class, the activity and notification service that OneSDK holds, the
 * notification channel built from string resources, and a layout with the Cocos2dx GL view first
 * and the banner and splash containers present. The second test registers a probe tool through
 * OneSDK.AddAnalyticses after launch. It then drives the activity through its lifecycle to show
 * that each kind of event reaches analytics.
 */
package com.solvobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.onesdk.OneSDK;
import com.tinytapgame.taiji.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import notification.NotificationsManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchJoinsTheManagersAndLaysTheAdViewsOverTheGLView() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof GameApplication);
        // assertSame checks identity, so OneSDK must hold this very activity and the
        // NotificationsManager singleton.
        assertSame(activity, OneSDK.getActivity());
        assertSame(NotificationsManager.getInstance(), OneSDK.getNotificationInterface());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel exists only if initNotification ran with this id on API 26 or later, since
        // lower levels skip creating it.
        NotificationChannel channel = manager.getNotificationChannel(activity.getString(R.string.channel_id));
        assertEquals(activity.getString(R.string.channel_name), channel.getName().toString());
        assertEquals(activity.getString(R.string.channel_description), channel.getDescription());

        // The content view's first child is the root frame, and its first child, drawn beneath the
        // others, is the GL surface.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertNotNull(activity.findViewById(R.id.banner_id));
        assertNotNull(activity.findViewById(R.id.splash_ad_container));
    }

    @Test
    public void lifecycleReachesAnalyticsThroughOneSDK() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The probe is registered after setup, so it misses the launch events, and create is
        // therefore not in the expected list.
        LifeCycleProbe probe = new LifeCycleProbe();
        OneSDK.AddAnalyticses(Collections.<IOneAnalytics>singletonList(probe));

        // Pause and stop, then restart, start and resume bring the activity back before newIntent,
        // so the probe sees start and resume from this second pass.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        controller.get().onActivityResult(1, 2, null);
        controller.get().onBackPressed();
        // The probe consumes the back press and the activity is not finishing, so a handled back
        // press keeps it open.
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // Only presence is checked, not order or count, so an event may appear more than once.
        for (String event : new String[]{"start", "resume", "pause", "stop", "newIntent", "activityResult", "backPressed", "destroy"}) {
            assertTrue(event, probe.events.contains(event));
        }
    }

    private static class LifeCycleProbe implements IOneAnalytics {
        final List<String> events = new ArrayList<String>();

        public void initAppInfo(Context context, String appId, String channel) {}
        public void onCreate(android.os.Bundle savedInstanceState) { events.add("create"); }
        public void onStart() { events.add("start"); }
        public void onResume() { events.add("resume"); }
        public void onPause() { events.add("pause"); }
        public void onStop() { events.add("stop"); }
        public void onDestroy() { events.add("destroy"); }
        public void onNewIntent(Intent intent) { events.add("newIntent"); }
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) { events.add("activityResult"); return false; }
        /**
         * Returning true marks the back press as consumed, which the isFinishing check depends on.
         */
        public boolean onBackPressed() { events.add("backPressed"); return true; }
    }
}

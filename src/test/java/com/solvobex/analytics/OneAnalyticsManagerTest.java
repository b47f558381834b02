/*
 * Checks that launching AppActivity starts Umeng and Bugly with the ids from the umeng_id and
 * bugly_id string resources. The values are read back from each SDK's static state after setup.
 */
package com.solvobex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvobex.main.AppActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tinytapgame.taiji.R;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneAnalyticsManagerTest {

    @Test
    public void launchStartsUmengAndBuglyWithTheirIds() {
        // setup runs create, start and resume, so initialization done in any of those steps has
        // already happened.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(UMConfigure.getInitStatus());
        assertEquals(activity.getString(R.string.umeng_id), UMConfigure.sAppkey);
        assertEquals(activity.getString(R.string.bugly_id), CrashReport.getAppID());
    }
}

/*
 * Robolectric tests of ad handling. Each test launches AppActivity and then drives the main
 * looper's clock to check interstitial reloads, the retry after a load failure, rewarded video
 * event order, banner visibility, the splash countdown, channel weights and cross-promotion
 * logging. A shadow replaces OneAdManager's static native callbacks so that the events the manager
 * passes to the game land in a list. Each test compares its expected events against that list.
 */
package com.solvobex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvobex.main.AppActivity;
import com.tinytapgame.taiji.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/**
 * Naming the shadow class here makes OneAdManager's four Native methods run the recording versions
 * below in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OneAdManagerTest.ShadowGameNatives.class)
public class OneAdManagerTest {

    /**
     * Stands in for the game's native side: records what reaches it.
     */
    @Implements(OneAdManager.class)
    public static class ShadowGameNatives {
        /**
         * The list is static and shared by all tests, so launch clears it before each one. Entries
         * keep arrival order, which the rewarded video test compares exactly.
         */
        static final List<String> calls = new ArrayList<String>();

        @Implementation
        protected static void NativeOnInterstitialAdFinished(String channelName) {
            calls.add("interstitialFinished:" + channelName);
        }

        @Implementation
        protected static void NativeOnVideoAdBegin() {
            calls.add("videoBegin");
        }

        @Implementation
        protected static void NativeOnVideoAdEnd() {
            calls.add("videoEnd");
        }

        @Implementation
        protected static void NativeOnVideoAdFinished(String channelName, String ticket, boolean force) {
            calls.add("videoFinished:" + channelName + ":" + ticket + ":" + force);
        }
    }

    private final OneAdManager manager = OneAdManager.getInstance();
    private AppActivity activity;

    @Before
    public void launch() {
        ShadowGameNatives.calls.clear();
        // setup runs create, start and resume. Work posted during launch waits on the paused main
        // looper until a test advances its clock.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void resetWeights() {
        // An empty weight config is set after each test, because the weight test leaves UpArpu at
        // weight zero and the interstitial test expects UpArpu to be picked.
        manager.setInterstitialAdWeightConfig("{}");
    }

    private static void runMainLooperFor(long millis) {
        // idleFor moves the looper's clock forward by the given time and runs every task due by
        // then; zero runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static long countLogs(String tag, String prefix) {
        // Counts the log lines under the tag whose message starts with the prefix, so a test can
        // tell how many times a callback has logged.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    @Test
    public void interstitialFinishesToTheGameAndReloads() {
        // Runs the tasks posted at launch before a channel is picked.
        runMainLooperFor(0);
        OneAdChannel channel = manager.trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL, "level_end");
        assertEquals(OneAdChannelNames.AD_CHANNEL_UPARPU, channel.getName());

        channel.showInterstitial("level_end");
        // Showing uses up the loaded ad. It is ready again only after the looper runs the finish
        // event and the reload that follows.
        assertFalse(channel.isAdReady("level_end"));
        runMainLooperFor(0);

        assertEquals(Arrays.asList("interstitialFinished:UpArpu"), ShadowGameNatives.calls);
        assertTrue(channel.isAdReady("level_end"));
    }

    @Test
    public void interstitialLoadFailureRetriesTenSecondsLater() {
        // A channel built by hand with an empty interstitial id as the fourth argument and null
        // splash views, so its first interstitial load fails as soon as the looper runs.
        OneAdChannelUpArpu channel = new OneAdChannelUpArpu();
        channel.initAd("app", "key", "banner", "", "rewarded", "native", "", null, new FrameLayout(activity), null, null, null);
        channel.init(activity, manager);
        runMainLooperFor(0);
        assertEquals(1, countLogs("OneAdChannelAT", "onInterstitialAdLoadFail"));

        // At 9.5 s there is still one failure and at 10 s a second one, so the retry is due
        // exactly ten seconds after the first failure.
        runMainLooperFor(9500);
        assertEquals(1, countLogs("OneAdChannelAT", "onInterstitialAdLoadFail"));
        runMainLooperFor(500);
        assertEquals(2, countLogs("OneAdChannelAT", "onInterstitialAdLoadFail"));
    }

    @Test
    public void rewardedVideoReportsBeginFinishedAndEnd() {
        runMainLooperFor(0);
        // Once the launch tasks have run, a rewarded video is reported ready. Showing it reports
        // to the game in the order begin, finished, end.
        assertTrue(manager.isRewardVideoReady());

        manager.showRewardVideoAd("revive");
        runMainLooperFor(0);

        // The finished event carries an empty ticket and force false, which gives
        // videoFinished:UpArpu::false.
        assertEquals(Arrays.asList("videoBegin", "videoFinished:UpArpu::false", "videoEnd"), ShadowGameNatives.calls);
    }

    @Test
    public void bannerShowsAndHidesTheBottomContainer() {
        OneAdChannel channel = manager.trySelectAdChannel(OneAdType.AD_TYPE_BANNER, "home");
        // banner_id is the container that showBannerAds makes visible and that removeBannerAds
        // sets to GONE, not INVISIBLE.
        View container = activity.findViewById(R.id.banner_id);

        channel.showBannerAds("home");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(channel.isShowBannerAds("home"));

        channel.removeBannerAds("home");
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(channel.isShowBannerAds("home"));
    }

    @Test
    public void splashShowsOnceLoadedCountsDownAndGoesOnDismiss() {
        // Only create is run, so the splash starts invisible and turns visible once the posted
        // work at time zero runs.
        AppActivity created = Robolectric.buildActivity(AppActivity.class).create().get();
        ViewGroup splash = (ViewGroup) created.findViewById(R.id.splash_ad_container).getParent();
        TextView skip = created.findViewById(R.id.splash_ad_skip);
        assertEquals(View.INVISIBLE, splash.getVisibility());

        runMainLooperFor(0);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // One second in, the skip text shows 4. Five more seconds in, past the end of the
        // countdown, the splash has no children left.
        runMainLooperFor(1000);
        assertEquals("4| SKIP", skip.getText().toString());

        runMainLooperFor(5000);
        assertEquals(0, splash.getChildCount());
    }

    @Test
    public void splashWithNoFillGoesWithoutShowing() {
        // A splash layout inflated without a parent is passed as the last three initAd arguments,
        // together with an interstitial id. With no fill, the splash is never shown and its
        // children are removed.
        RelativeLayout splash = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.splash_ad_show, null);
        OneAdChannelUpArpu channel = new OneAdChannelUpArpu();
        channel.initAd("app", "key", "banner", "interstitial", "rewarded", "native", "", null, new FrameLayout(activity),
                splash, (FrameLayout) splash.findViewById(R.id.splash_ad_container), (TextView) splash.findViewById(R.id.splash_ad_skip));
        channel.init(activity, manager);
        runMainLooperFor(0);

        assertEquals(View.INVISIBLE, splash.getVisibility());
        assertEquals(0, splash.getChildCount());
    }

    @Test
    public void weightZeroIsNeverPickedAndBadConfigKeepsTheOldWeights() {
        runMainLooperFor(0);
        // Weight zero takes UpArpu out of interstitial selection only; banner selection, which has
        // its own weights, still picks it.
        manager.setInterstitialAdWeightConfig("{\"UpArpu\":0}");
        assertNull(manager.trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL, "level_end"));
        assertEquals(OneAdChannelNames.AD_CHANNEL_UPARPU, manager.trySelectAdChannel(OneAdType.AD_TYPE_BANNER, "home").getName());

        // Truncated JSON is rejected and the zero weight stays, so interstitial selection still
        // returns null.
        manager.setInterstitialAdWeightConfig("{\"UpArpu\":");
        assertNull(manager.trySelectAdChannel(OneAdType.AD_TYPE_INTERSTITIAL, "level_end"));
    }

    @Test
    public void crossPromotionOfAnUnknownChannelIsLogged() {
        // The unknown name is expected to be logged under the OneAdManager tag exactly once.
        manager.showCrossPromoteADByChannel("Nowhere");
        assertEquals(1, countLogs("OneAdManager", "Channel Nowhere does not exist!"));
    }
}

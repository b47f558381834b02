/*
 * Registers one Google Play channel through OneSDK and selects it by name. The test then checks
 * that a name with no matching channel changes nothing.
 */
package com.solvobex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvobex.main.AppActivity;
import com.solvobex.onesdk.OneSDK;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OnePaymentChannelManagerTest {

    @Test
    public void channelIsSelectedByNameAndAnUnknownNameChangesNothing() {
        Robolectric.buildActivity(AppActivity.class).setup();
        OnePaymentChannelGooglePlay googlePlay = new OnePaymentChannelGooglePlay();
        OneSDK.AddPaymentChannels(Collections.<IOnePaymentChannel>singletonList(googlePlay));

        OneSDK.SetSelectPaymentChannel("GooglePlay");
        assertTrue(googlePlay.isSelected());

        // Because "Nowhere" matches no channel, the earlier selection must stay in place, and
        // exactly one log line under the manager's tag must mention that name.
        OneSDK.SetSelectPaymentChannel("Nowhere");
        assertTrue(googlePlay.isSelected());
        assertEquals(1, ShadowLog.getLogsForTag("OnePaymentChannelManager").stream()
                .filter(log -> log.msg.contains("Nowhere")).count());
    }
}

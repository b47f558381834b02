/*
 * Tests audio capture. A Microphone source is installed in Robolectric's AudioRecord shadow,
 * CaptureManager captures from it on its own thread, and the test polls OneSDK.getAudioDecible
 * until the level matches. Changing the amplitude and the read size mid-run checks that the level
 * follows the latest reads. A second captureAudio call is expected only to log that capture is
 * already running.
 */
package com.solvobex.capture;

import static org.junit.Assert.assertEquals;

import com.solvobex.main.AppActivity;
import com.solvobex.onesdk.OneSDK;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CaptureManagerTest {

    /**
     * Gives samples of one amplitude, a few milliseconds a read, as a microphone does. Once
     * switched off it holds the capture thread, whose loop never ends, in its read.
     */
    private static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * The fields are volatile because the test thread changes them while the capture thread
         * reads them.
         */
        volatile short amplitude = 1000;
        /**
         * MAX_VALUE lets each read fill the whole requested buffer; setting it to 100 caps a read
         * at 100 samples.
         */
        volatile int samplesPerRead = Integer.MAX_VALUE;
        volatile boolean off = false;
        final CountDownLatch holding = new CountDownLatch(1);

        @Override
        public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
            try {
                if (off) {
                    // Lets switchOffMicrophone return once the capture thread is parked in this
                    // read.
                    holding.countDown();
                    Thread.sleep(Long.MAX_VALUE);
                }
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the read still goes on to return samples.
                Thread.currentThread().interrupt();
            }
            int count = Math.min(sizeInShorts, samplesPerRead);
            Arrays.fill(audioData, offsetInShorts, offsetInShorts + count, amplitude);
            return count;
        }
    }

    private final Microphone microphone = new Microphone();

    @After
    public void switchOffMicrophone() throws InterruptedException {
        microphone.off = true;
        // Waits at most five seconds and ignores the result, so teardown cannot hang if the
        // capture thread never reads again.
        microphone.holding.await(5, TimeUnit.SECONDS);
    }

    private static double awaitDecibel(double expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 10 ms until the level is within 1e-9 of the expected value or five seconds
        // pass, then returns the last value for the assertion.
        while (Math.abs(OneSDK.getAudioDecible() - expected) > 1e-9 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return OneSDK.getAudioDecible();
    }

    @Test
    public void loudnessIsTheLevelOfTheSamplesRead() throws InterruptedException {
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowAudioRecord.setSource(microphone);

        CaptureManager.getInstance().captureAudio();
        // The expected levels, 60 for amplitude 1000 and 40 for amplitude 100, each equal twenty
        // times the base-ten log of the amplitude.
        assertEquals(60, awaitDecibel(60), 1e-9);

        microphone.amplitude = 100;
        // The samples stay uniform, so while the read size drops to 100 the expected level, 40,
        // follows the amplitude alone.
        microphone.samplesPerRead = 100;
        assertEquals(40, awaitDecibel(40), 1e-9);

        CaptureManager.getInstance().captureAudio();
        // The message is expected once, from this second call made while capture is running.
        assertEquals(1, ShadowLog.getLogsForTag("CaptureManager").stream().filter(log -> log.msg.equals("is capturing audio")).count());
    }
}

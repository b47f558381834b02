/*
 * Estimates the ambient sound level from the microphone, as a lazily created singleton that OneSDK
 * drives through its lifecycle list. captureAudio starts a background thread that opens a 16-bit
 * PCM recorder at 8000 Hz and then loops without end, turning each buffer read into a decibel
 * value. The newest value sits in a static volatile field, so getAudioDecible can read it from any
 * thread. If recording fails to start, the thread releases the recorder, waits two seconds, clears
 * the running flag and calls captureAudio again.
 */
package com.solvobex.capture;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import com.solvobex.onesdk.IOneLifeCycle;

public class CaptureManager implements IOneLifeCycle {
    private static final String TAG = "CaptureManager";
    /*采样率*/
    private static final int SAMPLE_RATE_IN_HZ = 8000;

    /*声音采集大小*/
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    private static CaptureManager mInstance = null;

    /*声音记录缓存*/
    private AudioRecord mAudioRecord = null;
    /*声音监听循环控制*/
    private boolean isGetVoiceRun = false;
    private Object mLock = null;

    private short[] buffer = new short[BUFFER_SIZE];
    /*当前环境分贝数*/
    private static volatile double nowAudioDecibel = 0;

    public static CaptureManager getInstance(){
        if(mInstance == null){
            mInstance = new CaptureManager();
        }
        return mInstance;
    }

    private CaptureManager() {
        mLock = new Object();
    }


    /*开启麦克风调用*/
    public void captureAudio(){
        // isGetVoiceRun is cleared only on the retry path, so after the first call later calls
        // stop here and just one capture thread runs.
        if(isGetVoiceRun){
            Log.e(TAG, "is capturing audio");
            return;
        }
        isGetVoiceRun = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                        AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
                if (mAudioRecord == null) {
                    Log.e("sound", "mAudioRecord init failed");
                    return;
                }
                try {
                    mAudioRecord.startRecording();
                } catch (Exception e) {
                    Log.e("sound", e.getMessage());
                    // The retry makes a new recorder, so this one is released first.
                    mAudioRecord.release();

                    try {
                        // The sleep blocks this worker thread. The recursive call then starts a
                        // fresh thread and this one returns, so each failed start schedules one
                        // more attempt.
                        Thread.sleep(2000);
                        // allow the retry to pass the "already capturing" check
                        isGetVoiceRun = false;
                        captureAudio();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    return;

                }

                while(true){
                    // read blocks until samples arrive, so the loop runs at the recording rate.
                    // The volatile write lets readers see each new value.
                    nowAudioDecibel = getNowAudioDecible();
                }
            }
        });
        thread.start();
    }


    public void reCaptureAudio(){
    }


    public void stopRecord()
    {
    }


    /*获取当前环境分贝数方法*/
    private double getNowAudioDecible(){
        // Takes the mean of the squared samples and then 10·log10 of it. For example, samples that
        // all have magnitude 100 give a mean of 10000, which is 40 dB. An all-zero buffer gives
        // log10(0), which is negative infinity rather than an exception.
        double decible = 0;
        try {
            long soundValue = 0;
            int len = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
            // No samples, or a negative error code: there is nothing to measure.
            if (len <= 0) {
                return 0;
            }

            for (int i = 0; i < len; i++) {
                // Each square is at most 32768², about 1.07 billion, which still fits in int
                // before it joins the long sum.
                soundValue += ((Math.abs(buffer[i])) * (Math.abs(buffer[i])));
            }
            // 平方和除以数据总长度，得到音量大小。
            double mean = (double) soundValue / len;
            // 获取分贝
            decible = 10 * Math.log10(mean);
        } catch (Exception e) {
            Log.e("sound", e.getMessage());
            return 0;
        }
        return decible;
    }

    /**
     * Returns the last published value, which is 0 until the capture loop has measured once.
     */
    public double getAudioDecible(){
        return CaptureManager.nowAudioDecibel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        stopRecord();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    protected static native void NativeOnCaptureAduioDecible(int decible);
}

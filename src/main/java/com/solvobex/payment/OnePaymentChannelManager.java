/*
 * Registry of payment channels keyed by getName. Registering a channel that reports itself
 * selected, or naming a known channel in setSelectPaymentChannel, goes through selectChannel.
 * selectChannel clears the previous holder's flag before flagging the new one, so only one channel
 * carries the flag. initChannelManager only stores the activity, and the lifecycle callbacks do
 * nothing.
 */
package com.solvobex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvobex.onesdk.IOneLifeCycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton that keeps the payment channels by name, with at most one of them
 * selected.
 */
public class OnePaymentChannelManager implements IOneLifeCycle {
    private static String TAG = "OnePaymentChannelManager";
    private static OnePaymentChannelManager mInstance = null;

    /**
     * A second channel with the same name replaces the first in the map, but if the replaced one
     * was selected it stays mSelectedChannel until another channel is selected.
     */
    private Map<String, IOnePaymentChannel> mPaymentChannels = new HashMap<String, IOnePaymentChannel>();
    /**
     * Null until a selected channel is registered or a known name is selected.
     */
    private IOnePaymentChannel mSelectedChannel = null;
    private Activity mActivity;

    public static OnePaymentChannelManager getInstance() {
        if (mInstance == null) {
            mInstance = new OnePaymentChannelManager();
        }
        return mInstance;
    }

    private OnePaymentChannelManager() {
    }

    public void initChannelManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * A channel that comes in selected becomes the selected one.
     */
    public void registerNewPaymentChannel(IOnePaymentChannel paymentChannel) {
        mPaymentChannels.put(paymentChannel.getName(), paymentChannel);
        if (paymentChannel.isSelected()) {
            selectChannel(paymentChannel);
        }
    }

    /**
     * An unknown name is logged and the selected channel stays.
     */
    public void setSelectPaymentChannel(String channelName) {
        IOnePaymentChannel paymentChannel = mPaymentChannels.get(channelName);
        if (paymentChannel == null) {
            Log.e(TAG, "Payment channel " + channelName + " does not exist!");
            return;
        }
        selectChannel(paymentChannel);
    }

    private void selectChannel(IOnePaymentChannel paymentChannel) {
        // The identity check skips clearing when the same channel is selected again, so
        // re-selecting A leaves A flagged; selecting A and then B sets A false and B true.
        if (mSelectedChannel != null && mSelectedChannel != paymentChannel) {
            mSelectedChannel.setSelected(false);
        }
        paymentChannel.setSelected(true);
        mSelectedChannel = paymentChannel;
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
}

/*
 * A single shared manager holds the registered ad channels by name and forwards activity lifecycle
 * calls to every one of them. For a given ad type, trySelectAdChannel keeps the channels that
 * report ready and picks one at random, weighted by per-type maps that can be filled from JSON
 * strings. Reward video calls bypass that selection and go straight to the UpArpu channel.
 * Channels report events back through the OneAdListener methods. Each of these posts a static
 * native method to the GL thread through OneSDK. Callers must call initContext before
 * registerChannel, because registration initializes the channel with the stored activity.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvobex.onesdk.IOneLifeCycle;
import com.solvobex.onesdk.OneSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneAdManager implements IOneLifeCycle, OneAdListener
{
    private static String TAG = "OneAdManager";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static OneAdManager mInstance = null;

    /**
     * Keyed by the name passed to registerChannel. A second registration under the same name
     * replaces the earlier channel, which then stops getting lifecycle calls.
     */
    private Map<String, OneAdChannel> mAdChannels = new HashMap<>();
    /**
     * Channel name to weight for each ad type. All four maps start empty, so every channel weighs
     * 1 until a config is set.
     */
    private Map<String, Integer> mInterstitialAdWeights = new HashMap<String, Integer>();
    private Map<String, Integer> mBannerAdWeights = new HashMap<>();
    private Map<String, Integer>            mRewardedAdWeights      = new HashMap<String, Integer>();
    private Map<String, Integer>            mNativeAdWeights        = new HashMap<String, Integer>();

    private Activity mActivity;

    public static OneAdManager getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new OneAdManager();
        }
        return mInstance;
    }

    private OneAdManager()
    {

    }

    /**
     * Must come before any registerChannel, since that passes this activity into the channel's
     * init.
     */
    public void initContext(Activity context)
    {
        this.mActivity = context;
    }

    public void registerChannel(String channelName, OneAdChannel adChannel)
    {
        // The channel is initialized as soon as it is added, with this manager as its listener, so
        // its callbacks come back through the methods below.
        mAdChannels.put(channelName, adChannel);
        adChannel.init(mActivity, this);
    }

    public OneAdChannel getChannel(String name)
    {
        return mAdChannels.get(name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // HashMap iteration order is unspecified, so channels receive lifecycle calls in no fixed
        // order.
        for (OneAdChannel adChannel : mAdChannels.values())
        {
            adChannel.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy()
    {
        for (OneAdChannel adChannel : mAdChannels.values())
        {
            adChannel.onDestroy();
        }
    }

    @Override
    public void onStart()
    {
        for (OneAdChannel adChannel : mAdChannels.values())
        {
            adChannel.onStart();
        }
    }

    @Override
    public void onStop()
    {
        for (OneAdChannel adChannel : mAdChannels.values())
        {
            adChannel.onStop();
        }
    }

    @Override
    public void onPause()
    {
        for (OneAdChannel adChannel : mAdChannels.values())
        {
            adChannel.onPause();
        }
    }

    @Override
    public void onResume()
    {
        for (OneAdChannel adChannel : mAdChannels.values())
        {
            adChannel.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        for (OneAdChannel adChannel : mAdChannels.values())
        {
            adChannel.onNewIntent(intent);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (OneAdChannel adChannel : mAdChannels.values())
        {
            adChannel.onActivityResult(requestCode, resultCode, data);
        }
        // Returns true regardless of what the channels return.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        boolean retValue = false;
        // Every channel is called even after one has handled the press; the result is true if any
        // of them returned true.
        for (OneAdChannel adChannel : mAdChannels.values())
        {
            if (adChannel.onBackPressed()) {
                retValue = true;
            }
        }
        return retValue;
    }

    /**
     * Logs an error and does nothing when no channel is registered under that name.
     */
    public void showCrossPromoteADByChannel(String chName)
    {
        OneAdChannel channel = getChannel(chName);
        if (channel == null) {
            Log.e(TAG, "Channel " + chName + " does not exist!");
            return;
        }
        channel.showCrossPromotionAds();
    }

    public boolean isRewardVideoReady() {
        // Rewarded video is looked up only under the UpArpu name, with no weighted selection.
        OneAdChannel channel = getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        if (channel == null) {
            Log.d(TAG, "Channel " + OneAdChannelNames.AD_CHANNEL_UPARPU + " does not exist.");
            return false;
        }
        return channel.isRewardVideoReady();
    }

    public void showRewardVideoAd(String name) {
        OneAdChannel channel = getChannel(OneAdChannelNames.AD_CHANNEL_UPARPU);
        if (channel == null) {
            Log.d(TAG, "Channel " + OneAdChannelNames.AD_CHANNEL_UPARPU + " does not exist.");
            return;
        }

        channel.showRewardVideoAd(name);
    }

    /*
    Ad Channel Select Logic
 */

    public OneAdChannel trySelectAdChannel(String adType, String placement)
    {
        // Readiness is checked against the current state of every registered channel, so the
        // result can differ from one call to the next.
        List<OneAdChannel> loadedList = new ArrayList<OneAdChannel>();
        for (OneAdChannel channel: mAdChannels.values())
        {
            if (isAdReady(channel, adType, placement))
            {
                loadedList.add(channel);
            }
        }
        OneAdChannel loadedChannel = randomPickAdChannel(adType, loadedList);
        if (loadedChannel != null) {
            Log.d(TAG, "trySelectLoadedAd Success Channel:" + loadedChannel.getName());
        }
        else {
            Log.d(TAG, "trySelectLoadedAd Not Found Any Channel");
        }
        return loadedChannel;
    }

    /**
     * An ad type that matches none of the four constants counts as not ready on every channel.
     */
    public boolean isAdReady(OneAdChannel channel, String adType, String placement) {
        if (adType.equals(OneAdType.AD_TYPE_INTERSTITIAL)) {
            if (channel.isAdReady(placement))
                return true;
        }
        else if (adType.equals(OneAdType.AD_TYPE_REWARDED_VIDEO)) {
            if (channel.isRewardVideoReady())
                return true;
        }
        else if (adType.equals(OneAdType.AD_TYPE_NATIVE_AD)) {
            if (channel.isNativeAdReady(placement))
                return true;
        }
        else if (adType.equals(OneAdType.AD_TYPE_BANNER)) {
            if (channel.isBannerAdReady(placement))
                return true;
        }
        return false;
    }

    private OneAdChannel randomPickAdChannel(String adType, List<OneAdChannel> channels)
    {
        // Weighted random pick among the ready channels
        if (channels.isEmpty()) {
            return null;
        }

        // If every ready channel has weight 0, the total is 0 and no channel is returned, even
        // though some are ready.
        int totalChannelWeight = calcTotalChannelWeight(adType, channels);
        Log.d(TAG, "totalChannelWeight:" + totalChannelWeight);
        if (totalChannelWeight == 0) {
            return null;
        }

        // For example, with ready channels A (weight 3) and B (weight 1), the total is 4 and the
        // key falls in 0..3. Keys 0 to 2 give A, since curTotal 3 is greater than each, and key 3
        // gives B; a channel with weight 0 is never picked.
        int randomKey = randomNextInt(totalChannelWeight);

        int curTotal = 0;
        for (int i = 0; i < channels.size(); ++i) {
            OneAdChannel channel = channels.get(i);
            if (channel == null) {continue;}
            curTotal += getChannelWeight(channel.getName(), adType);
            if (curTotal > randomKey) {
                return channel;
            }
        }

        return null;
    }

    private int randomNextInt(int totalWeight) {
        // Math.random is in [0, 1), so after flooring the result lies in 0..totalWeight-1.
        return (int) Math.floor(Math.random() * totalWeight);
    }

    private int calcTotalChannelWeight(String adType, List<OneAdChannel> channels) {
        int result = 0;
        for (int i = 0; i < channels.size(); ++i) {
            OneAdChannel channel = channels.get(i);
            int weight = getChannelWeight(channel.getName(), adType);
            Log.d(TAG, "channel weight:" + channel.getName() + "," + weight);
            result += weight;
        }
        return result;
    }

    // Defaults to 1 when no weight is configured for the channel
    private int getChannelWeight(String name, String adType) {
        Log.d(TAG, "getChannelWeight:" + name);
        // An unknown ad type leaves the map null, and that also gives weight 1.
        Map<String, Integer> weightConfig = null;
        if (adType.equals(OneAdType.AD_TYPE_BANNER)) {
            weightConfig = mBannerAdWeights;
        }
        else if (adType.equals(OneAdType.AD_TYPE_REWARDED_VIDEO)) {
            weightConfig = mRewardedAdWeights;
        }
        else if (adType.equals(OneAdType.AD_TYPE_INTERSTITIAL)) {
            weightConfig = mInterstitialAdWeights;
        }
        else if (adType.equals(OneAdType.AD_TYPE_NATIVE_AD)) {
            weightConfig = mNativeAdWeights;
        }

        if (weightConfig == null) {
            return 1;
        }
        if (weightConfig.containsKey(name)) {
            Log.d(TAG, "getChannelWeight containsKey:" + name + ",weight:" + weightConfig.get(name));
            return weightConfig.get(name);
        }
        return 1;
    }

    /*
        Ad Channel Weight Config
     */

    public void setInterstitialAdWeightConfig(String config) {
        // Each setter replaces the whole map for its ad type, for example with
        // {"UpArpu":3,"AdMob":1}.
        setAdWeightConfig(config, mInterstitialAdWeights);
    }

    public void setRewardAdWeightConfig(String config) {
        setAdWeightConfig(config, mRewardedAdWeights);
    }

    public void setBannerAdWeightConfig(String config) {
        setAdWeightConfig(config, mBannerAdWeights);
    }

    public void setNativeAdWeightConfig(String config) {
        setAdWeightConfig(config, mNativeAdWeights);
    }

    private void setAdWeightConfig(String adWeightConfig, Map<String, Integer> config) {

        try {
            // Invalid JSON throws here, before clear, so the previous weights stay in place.
            JSONObject root = new JSONObject(adWeightConfig);
            config.clear();
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String channelName = keys.next();
                // A value that getInt cannot read stops the loop midway, leaving only the entries
                // read so far, since the map was already cleared.
                int weight = root.getInt(channelName);
                config.put(channelName, weight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    java callback native
*/
    @Override
    public void onInterstitialAdFinished(final String channelName) {
        // Native code runs on the GL thread, not on the SDK's callback thread; the final
        // parameters are captured for the posted lambda.
        OneSDK.AsyncRunOnGLThread(() -> {
            NativeOnInterstitialAdFinished(channelName);
        });
    }

    @Override
    public void onVideoAdBegin() {
        OneSDK.AsyncRunOnGLThread(() -> {
            NativeOnVideoAdBegin();
        });
    }

    @Override
    public void onVideoAdEnd() {
        OneSDK.AsyncRunOnGLThread(() -> {
            NativeOnVideoAdEnd();
        });
    }

    @Override
    public void onVideoAdFinished(final String channelName, final String ticket, final boolean force) {
        OneSDK.AsyncRunOnGLThread(() -> {
            NativeOnVideoAdFinished(channelName, ticket, force);
        });
    }

    /**
     * Implemented in a loaded native library; these are invoked only from the GL-thread lambdas
     * above.
     */
    protected static native void NativeOnInterstitialAdFinished(String channelName);

    protected static native void NativeOnVideoAdBegin();

    protected static native void NativeOnVideoAdEnd();

    protected static native void NativeOnVideoAdFinished(String channelName, String ticket, boolean force);
}

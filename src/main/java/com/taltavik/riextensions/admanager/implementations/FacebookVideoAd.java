/*
 * Loads and shows a Facebook Audience Network rewarded video for one ad spot per cacheAd call.
 * cacheAd waits for the SDK helper to initialize and destroys any ad already cached under the same
 * key in the static adCache. It then loads a new RewardedVideoAd and polls waitingForLoad until
 * the SDK listener or cancelAd clears it. Listener events route to onLoaded or onLoadFailed, to
 * onAdShown on impression, to rewardUser on completion and to onAdClosed on close. The object
 * joins ExtensionManager.lifecycleListeners only after a successful load and leaves when the ad
 * closes.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.content.Context;

import com.game.extensions.ads.AdManager;
import com.game.extensions.ads.AdEventListener;
import com.game.extensions.ads.VideoAd;
import com.game.extensions.ExtensionManager;
import com.game.extensions.utils.Debug;
import com.game.extensions.utils.KeyValueMap;
import com.game.extensions.utils.Utility;
import com.game.extensions.LifecycleListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.taltavik.riextensions.admanager.implementations.utils.AudienceNetworkInitializeHelper;

public class FacebookVideoAd extends VideoAd implements LifecycleListener {
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Static map from spot key to the instance last loaded for it, so a new load for a spot can
     * destroy the previous one; initialize must run before cacheAd, since the put in cacheAd sits
     * outside any try.
     */
    public static KeyValueMap adCache;
    /**
     * waitingForLoad is polled by cacheAd while SDK callbacks and cancelAd write it, hence
     * volatile; adFailed holds the load result once the wait ends, and adShowing is what isShown
     * reports.
     */
    public volatile boolean cancelled = false, waitingForLoad, adFailed, adShowing;


    /**
     * Destroys the SDK ad of every cached instance, then replaces the map with an empty one; if
     * iterating or destroying throws, the old map is still cleared.
     */
    public static void initialize() {
        if (adCache != null) {
            try {
                for (Object key : adCache.keys()) {
                    FacebookVideoAd ad = (FacebookVideoAd) adCache.get(key);
                    if (ad != null) ad.destroyRewardedAd();
                }
                adCache.clear();
            } catch (Exception e) {
                adCache.clear();
                logMessage("ERROR while destroying list");
            }

        }
        adCache = new KeyValueMap();
        log("facebook init");
    }

    public static void log(String message) {
        logMessage(message);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public final void destroyRewardedAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public boolean cacheAd(String key, String id) {
        // Both flags are reset first, so an earlier cancelAd neither ends this wait early nor
        // keeps suppressing the return from the ad.
        waitingForLoad = true;
        cancelled = false;
        AudienceNetworkInitializeHelper.initialize();
        int waitCycle = 0;

        // At most six one-second sleeps: waitCycle passes the test at 0 through 5, and the seventh
        // check, 6 < 6, ends the loop.
        while (!AudienceNetworkInitializeHelper.isInitialized() && waitCycle++ < 6) {
            Utility.sleep(1000);
            logMessage("Waiting For Init To Finish");
        }

        if (!AudienceNetworkInitializeHelper.isInitialized()) {
            logMessage("Audience Network not initialized yet..");
            // Goes through onLoadFailed, so waitingForLoad is cleared and adFailed set just as an
            // SDK error would leave them.
            FacebookVideoAd.notifyAdFailed(FacebookVideoAd.this);
            return false;
        } else {
            logMessage("Audience Network Initialized" + AudienceNetworkInitializeHelper.isInitialized());
        }

        try {
            // The previous ad can be this same object, in which case its old SDK ad is released
            // before the field is reassigned; a failing lookup or destroy is only logged and the
            // load goes on.
            FacebookVideoAd ad = (FacebookVideoAd) adCache.get(key);
            if (ad != null) {
                ad.destroyRewardedAd();
                logMessage("Destroyed Ad For Spot " + key + " Before loading another one..");
            }
        } catch (Exception e) {
            logMessage("Failed to destroy previous ad for this spot " + key);
            e.printStackTrace();

        }
        adCache.put(key, this);
        rewardedVideoAd = new RewardedVideoAd((Context) ExtensionManager.activity, id);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                log("Error occured = " + ad.getPlacementId() + " and i = " + adError.getErrorMessage() + " , " + adError.getErrorCode());
                notifyAdFailed(FacebookVideoAd.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                log("ad loaded");
                notifyAdLoaded(FacebookVideoAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                log("onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                log("adShown" + ad);
                // The impression, not the show call, sets adShowing.
                onAdShown();
            }

            @Override
            public void onRewardedVideoCompleted() {
                log("reward user");

                rewardUser();
            }

            @Override
            public void onRewardedVideoClosed() {
                log("Ad Closed ");
                notifyAdClosed(FacebookVideoAd.this);
            }

        });

        AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
        rewardedVideoAd.loadAd();

        // Block until the listener reports that loading succeeded or failed
        while (waitingForLoad) {
            Utility.sleep(500);
        }
        // adFailed is set by the SDK error, the not-initialized path and cancelAd, so only a load
        // the SDK confirmed registers for lifecycle callbacks.
        if (adFailed) {
            return false;
        } else {

            ExtensionManager.lifecycleListeners.add(this);
        }
        return true;
    }

    public static void notifyAdFailed(FacebookVideoAd facebookVideoAd) {
        facebookVideoAd.onLoadFailed();
    }

    public static void logMessage(String message) {
        Debug.log("<<FacebookVideoAd>> " + message);
    }

    public static void notifyAdLoaded(FacebookVideoAd facebookVideoAd) {
        facebookVideoAd.onLoaded();
    }

    public static void notifyAdClosed(FacebookVideoAd facebookVideoAd) {
        facebookVideoAd.onAdClosed();
    }


    @Override
    public boolean isShown() {
        // Gives the impression callback the configured time to set adShowing before it is read.
        Utility.sleep(ExtensionManager.adShowWaitTime);
        return adShowing;
    }

    @Override
    public void onDestroy(Object data) {
        try {
            // Unlike destroyRewardedAd, this leaves the field set; an exception from destroy is
            // printed and swallowed.
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(String key) {
        // Cleared so isShown reflects only this show; with no loaded ad nothing plays and isShown
        // returns false.
        adShowing = false;
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }

    }

    public final void onAdClosed() {
        adShowing = false;
        ExtensionManager.lifecycleListeners.remove(this);
        resumeAfterAd();
    }

    public void resumeAfterAd() {
        // After cancelAd has set cancelled, closing the ad does not return the game from the ad
        // until the next cacheAd.
        if (!cancelled && AdManager.listener != null) {
            AdManager.returnFromAd();
        }

    }

    public final void onLoadFailed() {
        waitingForLoad = false;
        adFailed = true;

    }


    public void onAdShown() {
        adShowing = true;
        AdEventListener listener = AdManager.listener;
        if (listener != null) listener.onAdShown();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {

    }

    @Override
    public void onPause(Object data) {

    }

    @Override
    public void onResume(Object data) {

    }

    @Override
    public void onBackPressed(Object data) {

    }

    /**
     * Releases a caller blocked in cacheAd's load loop, and cacheAd then returns false. cancelled
     * stays set until the next cacheAd.
     */
    @Override
    public void cancelAd() {
        cancelled = true;
        waitingForLoad = false;
        adFailed = true;

    }

    public final void onLoaded() {
        waitingForLoad = false;
        adFailed = false;
    }

    public void rewardUser() {
        AdManager.rewardVideoAd(this);
    }


}

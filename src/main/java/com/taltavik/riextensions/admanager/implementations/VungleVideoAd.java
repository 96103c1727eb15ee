/*
 * Loads and plays a Vungle rewarded video, sharing SDK initialization with VungleAd through
 * VungleAd.initialize and VungleAd.resetInitialized. cacheAd posts the load to the UI thread,
 * polls loading until loadCallback or cancelAd clears it, and registers as a lifecycle listener
 * only when the load succeeded. showAd plays the placement named by the vungle_video config entry.
 * playCallback reports the start to AdManager, returns the game on end or error, and grants the
 * reward when the video completed or its call to action was clicked.
 */
package com.taltavik.riextensions.admanager.implementations;

import com.game.extensions.ads.AdManager;
import com.game.extensions.ads.AdEventListener;
import com.game.extensions.ads.VideoAd;
import com.game.extensions.ExtensionManager;
import com.game.extensions.utils.Debug;
import com.game.extensions.utils.Utility;
import com.game.extensions.LifecycleListener;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import org.json.JSONException;

public class VungleVideoAd extends VideoAd implements LifecycleListener {

    /**
     * Set by SDK callbacks and cancelAd while cacheAd polls loading from its own thread, hence
     * volatile.
     */
    public volatile boolean loading, failed, cancelled, shown;


    @Override
    public boolean cacheAd(String key, String id) throws JSONException {
        // If the SDK is not initialized when the runnable runs, no load is requested and the
        // load fails at once.
        VungleAd.initialize();
        logMessage("Cache Ad");
        loading = true;
        cancelled = false;
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checks the SDK's own state, so the load does not depend on VungleAd.initialized.
                if (Vungle.isInitialized()) Vungle.loadAd(id, loadCallback);
                else {
                    failed = true;
                    loading = false;
                }
            }
        });
        // Block until the load callback reports success or failure
        while (loading) {
            Utility.sleep(500);
        }
        if (failed) {
            return false;
        } else {
            ExtensionManager.lifecycleListeners.add(this);
        }
        return true;
    }

    @Override
    public void showAd(String key) {
        logMessage("Show Ad : " + key);
        String adId = "---";
        // Without a vungle_video entry the id stays "---" and still goes to canPlayAd.
        if (ExtensionManager.config.containsKey("vungle_video")) {
            adId = (String) ExtensionManager.config.get("vungle_video");
        }
        // Reset so isShown reports only an onAdStart from this play; when canPlayAd is false
        // nothing plays.
        shown = false;
        if (Vungle.canPlayAd(adId)) Vungle.playAd(adId, null, playCallback);
        else logMessage("Cannot Play Ad : " + adId);
    }

    /**
     * Releases a blocked cacheAd, which then returns false. cancelled stays set until the next
     * cacheAd, so closes until then do not return the game from the ad.
     */
    @Override
    public void cancelAd() {
        cancelled = true;
        loading = false;
        failed = true;
    }

    @Override
    public boolean isShown() {
        // Gives onAdStart the configured time to arrive before shown is read.
        Utility.sleep(ExtensionManager.adShowWaitTime);
        return shown;
    }

    public final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String id) {
            log("AdLoaded : " + id);
            loading = false;
            failed = false;
        }

        @Override
        public void onError(String id, Throwable cause) {
            log("Load Error for ID : " + id + " : " + cause.getLocalizedMessage());
            try {
                VungleException e = (VungleException) cause;
                // Clears VungleAd's shared flag, so the next VungleAd.initialize from either class
                // posts init again.
                if (e.getExceptionCode() == 9) {
                    VungleAd.resetInitialized();
                }
            } catch (ClassCastException e) {
                log(e.getMessage());
            }

            loading = false;
            failed = true;
        }
    };

    public void onAdShown() {
        shown = true;
        AdEventListener listener = AdManager.listener;
        if (listener != null) listener.onAdShown();
    }

    public void onAdClosed() {
        ExtensionManager.lifecycleListeners.remove(this);
        if (!cancelled && AdManager.listener != null) {
            AdManager.returnFromAd();
        }
    }


    public void rewardUser() {
        logMessage("rewardUser()");
        AdManager.rewardVideoAd(this);
    }


    public final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String id) {
            log("Ad Shown : " + id);
            onAdShown();
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            log("Ad Ended : " + id);
            // The close runs before the reward, so AdManager sees the return first; completed
            // false with a click still rewards, and a cancelled ad skips the return but is still
            // rewarded.
            onAdClosed();
            if(completed || isCTAClicked) rewardUser();
        }

        @Override
        public void onError(String id, Throwable cause) {
            log("Error while showing : " + id + " : " + cause.getLocalizedMessage());
            // A play error closes the ad with no reward.
            onAdClosed();
        }
    };


    public static void logMessage(String message) {
        Debug.log("<VUNGLE_VIDEO>" + message);
    }


    public static void log(String message) {
        logMessage(message);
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

    @Override
    public void onDestroy(Object data) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }


}

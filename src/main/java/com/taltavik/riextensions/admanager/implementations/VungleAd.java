/*
 * Loads and plays Vungle interstitial placements for the spots start, middle and end. The static
 * initialize posts Vungle.init to the UI thread on each call until its success callback sets
 * initialized, and VungleVideoAd shares this flag. cacheAd posts the load to the UI thread and
 * polls loading until loadCallback or cancelAd clears it, registering as a lifecycle listener only
 * on success. showAd maps the spot to a placement from config and plays it through playCallback,
 * whose start, end and error events drive onAdShown and onAdClosed.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.content.Context;

import com.game.extensions.ads.Ad;
import com.game.extensions.ads.AdManager;
import com.game.extensions.ads.AdEventListener;
import com.game.extensions.ExtensionManager;
import com.game.extensions.utils.Debug;
import com.game.extensions.utils.Utility;
import com.game.extensions.LifecycleListener;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import org.json.JSONException;

public class VungleAd extends Ad implements LifecycleListener {

    /**
     * Cleared again by resetInitialized when a load fails with exception code 9.
     */
    public static boolean initialized;
    /**
     * Written by SDK callbacks and cancelAd and polled by cacheAd on another thread, hence
     * volatile.
     */
    public volatile boolean loading, failed, cancelled, shown;


    @Override
    public boolean cacheAd(String key, String id) throws JSONException {
        // Initialization is asynchronous. If Vungle.isInitialized() is false when the runnable
        // runs, no load is requested and the load fails at once.
        initialize();
        logMessage("Cache Ad");
        loading = true;
        cancelled = false;
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Vungle.isInitialized is the SDK's own state, not the initialized field, so a
                // load can go ahead even while that field is false.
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
            // Removed again in onAdClosed, after either an ad end or a play error.
            ExtensionManager.lifecycleListeners.add(this);
        }
        return true;
    }

    @Override
    public void showAd(String key) {
        logMessage("Show Ad : " + key);
        String adId;

        // Map the spot name to its configured placement
        switch (key) {
            // Each known spot needs its config entry, since get(...).toString() requires a
            // non-null value; any other spot uses the literal "---".
            case "start":
                adId = ExtensionManager.config.get("vungle_start").toString();
                break;
            case "middle":
                adId = ExtensionManager.config.get("vungle_middle").toString();
                break;
            case "end":
                adId = ExtensionManager.config.get("vungle_end").toString();
                break;
            default:
                adId = "---";
        }

        // Reset so isShown reports only an onAdStart from this play; when canPlayAd is false
        // nothing plays and isShown returns false.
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

    /**
     * Created with the instance, so the same callback object serves every load made by this ad.
     */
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
                // A cause that is not a VungleException only logs in the catch; either way loading
                // and failed are set below, so cacheAd stops waiting.
                VungleException e = (VungleException) cause;
                // Clearing the flag makes the next initialize post Vungle.init again.
                if (e.getExceptionCode() == 9) {
                    resetInitialized();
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
        // Runs on end and on play error alike, so the entry added by a successful cacheAd is
        // removed either way.
        ExtensionManager.lifecycleListeners.remove(this);
        if (!cancelled && AdManager.listener != null) {
            AdManager.returnFromAd();
        }
    }

    /**
     * onAdEnd ignores completed and the click flag: for this interstitial any end is just a close,
     * with no reward.
     */
    public final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String id) {
            log("Ad Shown : " + id);
            onAdShown();
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            log("Ad Ended : " + id);
            onAdClosed();
        }

        @Override
        public void onError(String id, Throwable cause) {
            log("Error while showing : " + id + " : " + cause.getLocalizedMessage());
            onAdClosed();
        }
    };

    public static void logMessage(String message) {
        Debug.log("<VUNGLE>" + message);
    }

    /**
     * Returns without waiting for the posted init; each call made before the success callback
     * posts another init.
     */
    public static void initialize() {
        if (initialized) return;
        logMessage("init()");
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Vungle.init(ExtensionManager.config.get("vungle_app_id").toString(), ((Context) ExtensionManager.activity).getApplicationContext(), new InitCallback() {
                    @Override
                    public void onSuccess() {
                        setInitialized(true);
                        log("Vungle Initialized");
                    }

                    @Override
                    public void onError(Throwable cause) {
                        log("Init Failed :" + cause.getLocalizedMessage());
                    }

                    @Override
                    public void onAutoCacheAdAvailable(String id) {

                    }
                });
            }
        });
        // Runs on the calling thread, outside the posted runnable; OPTED_IN or OPTED_OUT follows
        // ExtensionManager.consentGiven.
        Vungle.updateConsentStatus(ExtensionManager.consentGiven ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");
    }

    /**
     * Returns the value it stores; called with true from the init success callback.
     */
    public static boolean setInitialized(boolean value) {
        initialized = value;
        return value;
    }

    public static void log(String message) {
        logMessage(message);
    }

    public static void resetInitialized() {
        initialized = false;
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

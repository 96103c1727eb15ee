/*
 * Loads and shows a Kidoz interstitial. The static initialize starts the SDK, and initialized
 * turns true only in its success callback, so cacheAd returns false without loading until that
 * callback has run. Once initialized, cacheAd builds a new interstitial, wires its events to the
 * loading, failed and adShown fields, requests a load and polls loading every half second. Opening
 * the ad reports it to AdManager.listener, and closing it returns the game from the ad unless
 * cancelAd ran after the latest cacheAd.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;

import com.game.extensions.ads.Ad;
import com.game.extensions.ads.AdManager;
import com.game.extensions.ads.AdEventListener;
import com.game.extensions.ExtensionManager;
import com.game.extensions.utils.Debug;
import com.game.extensions.utils.Utility;

import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.interfaces.SDKEventListener;
import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

import org.json.JSONException;

public class KidozAd extends Ad {

    public KidozInterstitial interstitial;
    public volatile boolean loading;
    /**
     * Also read by KidozVideoAd; while true, initialize returns at once until resetInitialized
     * clears it.
     */
    public static boolean initialized;
    public volatile boolean failed;
    public boolean adShown;
    public boolean cancelled;

    /**
     * Reads kidoz_publisherId and kidoz_token from ExtensionManager.config; an init error leaves
     * initialized false, so the next cacheAd tries again.
     */
    public static void initialize() {
        if (initialized) return;
        log("init()");
        KidozSDK.setSDKListener(new SDKEventListener() {
            @Override
            public void onInitSuccess() {
                log("Initialization Successful");
                initialized = true;
            }

            @Override
            public void onInitError(String error) {
                log("Initialization Failed  : " + error);
            }
        });

        KidozSDK.initialize((Activity) ExtensionManager.activity, (String) ExtensionManager.config.get("kidoz_publisherId"), (String) ExtensionManager.config.get("kidoz_token"));
    }

    @Override
    public boolean cacheAd(String key, String id) throws JSONException {
        initialize();
        if (initialized) {
            log("Cache Ad");
            loading = true;
            cancelled = false;
            // Each load replaces the previous interstitial, so showAd uses the one from the most
            // recent cacheAd.
            interstitial = new KidozInterstitial((Activity) ExtensionManager.activity, KidozInterstitial.AD_TYPE.INTERSTITIAL);
            interstitial.setOnInterstitialEventListener(new BaseInterstitial.IOnInterstitialEventListener() {
                @Override
                public void onReady() {
                    log("Ad Cached");
                    loading = false;
                    failed = false;
                }

                @Override
                public void onLoadFailed() {
                    log("Ad Caching Failed");
                    loading = false;
                    failed = true;
                }

                @Override
                public void onOpened() {
                    onAdShown();
                }

                @Override
                public void onClosed() {
                    onAdClosed();
                }

                @Override
                public void onNoOffers() {
                    // No fill counts as a failed load and ends the wait the same way.
                    log("No Offers");
                    failed = true;
                    loading = false;
                }
            });
            interstitial.loadAd();

            // Block until the listener reports that loading succeeded or failed
            while (loading) {
                Utility.sleep(500);
            }
        } else return false;
        // cancelAd sets failed, so a load ended by cancelAd returns false.
        return !failed;
    }

    @Override
    public void showAd(String key) {
        log("Show Ad");
        // Reset so isShown reports only an open triggered by this call; with no loaded
        // interstitial nothing is shown.
        adShown = false;
        if(interstitial != null && interstitial.isLoaded()) interstitial.show();
    }

    /**
     * Ends the load wait in cacheAd, which then returns false. cancelled stays set until the next
     * cacheAd, so onAdClosed on this object does not return the game from the ad until then.
     */
    @Override
    public void cancelAd() {
        cancelled = true;
        loading = false;
        failed = true;
    }

    @Override
    public boolean isShown() {
        // Gives onOpened the configured time to set adShown before it is read.
        Utility.sleep(ExtensionManager.adShowWaitTime);
        return adShown;
    }

    public void onAdShown() {
        KidozAd.log("Ad Shown");
        adShown = true;
        AdEventListener listener = AdManager.listener;
        if (listener != null) listener.onAdShown();
    }

    public void onAdClosed() {
        KidozAd.log("Return from Ad");
        if (!cancelled && AdManager.listener != null) AdManager.returnFromAd();
    }


    public static void log(String message) {
        Debug.log("<KIDOZ>" + message);
    }

    /**
     * Makes the next initialize set the listener and start the SDK again.
     */
    public static void resetInitialized() {
        initialized = false;
    }
}

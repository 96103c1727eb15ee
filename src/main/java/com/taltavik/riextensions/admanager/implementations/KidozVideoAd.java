/*
 * Loads and shows a Kidoz rewarded video on the SDK that KidozAd initializes, sharing its
 * initialized flag. cacheAd builds a KidozInterstitial of the rewarded-video type, routes its
 * events to the volatile loading and failed flags and polls loading every half second. A second
 * listener grants the reward through AdManager.rewardVideoAd when the SDK reports it received.
 * Closing returns the game from the ad unless cancelAd ran after the latest cacheAd.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;

import com.game.extensions.ads.AdManager;
import com.game.extensions.ads.AdEventListener;
import com.game.extensions.ads.VideoAd;
import com.game.extensions.ExtensionManager;
import com.game.extensions.utils.Debug;
import com.game.extensions.utils.Utility;

import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

import org.json.JSONException;

public class KidozVideoAd extends VideoAd {

    public KidozInterstitial interstitial;
    public volatile boolean loading;
    public volatile boolean failed;
    public boolean adShown;
    public boolean cancelled;

    public static void reset() {

    }


    @Override
    public boolean cacheAd(String key, String id) throws JSONException {
        KidozAd.initialize();
        // False until KidozAd's init success callback has run; no interstitial is built and no
        // load is attempted then.
        if (KidozAd.initialized) {
            log("Cache Ad");
            loading = true;
            cancelled = false;
            interstitial = new KidozInterstitial((Activity) ExtensionManager.activity, KidozInterstitial.AD_TYPE.REWARDED_VIDEO);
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
                    log("No Offers");
                    failed = true;
                    loading = false;
                }
            });
            // onRewardedStarted does nothing, so the reward comes only from onRewardReceived.
            interstitial.setOnInterstitialRewardedEventListener(new BaseInterstitial.IOnInterstitialRewardedEventListener() {
                @Override
                public void onRewardedStarted() {
                }

                @Override
                public void onRewardReceived() {
                    rewardUser();
                }
            });
            // When the interstitial already reports loaded, no request is made and loading is
            // cleared so the wait below ends at once.
            if(!interstitial.isLoaded()) interstitial.loadAd();
            else loading = false;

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
     * cacheAd, so closes of this object do not return the game from the ad until then.
     */
    @Override
    public void cancelAd() {
        cancelled = true;
        loading = false;
        failed = true;
    }

    /**
     * adShown is set when the ad opens, not when it completes, so this reports that the ad was
     * shown.
     */
    @Override
    public boolean isShown() {
        Utility.sleep(ExtensionManager.adShowWaitTime);
        return adShown;
    }

    public void onAdShown() {
        KidozVideoAd.log("Ad Shown");
        adShown = true;
        AdEventListener listener = AdManager.listener;
        if (listener != null) listener.onAdShown();
    }

    public void onAdClosed() {
        KidozVideoAd.log("Return from Ad");
        // cancelled suppresses only the return from the ad; rewardUser runs regardless of it.
        if (!cancelled && AdManager.listener != null) AdManager.returnFromAd();
    }

    /**
     * Reached from onRewardReceived; hands this ad to AdManager.rewardVideoAd.
     */
    public void rewardUser() {
        KidozVideoAd.log("Reward User");
        AdManager.rewardVideoAd(this);
    }


    public static void log(String message) {
        Debug.log("<KIDOZ_VIDEO>" + message);
    }
}

package app.ads;

import app.core.IapManager;
import app.services.ads.AdListener;

/**
 * The ads facade. Ads are asked for by key: interstitials "start", "middle" and "end", rewarded
 * videos "video1" and "video2", "nativeAd1" and banners "bannerAd...". The work goes to the ad
 * network (AdNetwork), and what happens is reported to the registered listener.
 *
 * <p>As the callers use them (GameManager.changeScene, GameManager.showRewardedAd), loadAd asks for
 * the ad of a key and showAd puts the ready ad of a key on screen.
 */
public class AdManager {

    public static AdListener listener;

    /**
     * Set while ads are off (removed by purchase or disabled by the game): requests fail and no ad
     * is ready.
     */
    public static boolean adsOff;

    /**
     * True from the moment an ad is shown until it is closed.
     */
    public static boolean adOpen;

    public static int bannerRefreshSeconds;
    public static int interstitialRefreshSeconds;

    /**
     * The banner slot's key is "bannerAd" + bannerSlot.
     */
    public static String bannerSlot = "";

    public static void registerListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Asks for the ad of the key; the listener hears onDownloadCompleted(key) once it is loaded, or
     * onDownloadFailed(key).
     */
    public static void loadAd(String key) {
        boolean loaded = !adsOff && AdNetwork.load(key);
        if (listener != null) {
            if (loaded) {
                listener.onDownloadCompleted(key);
            } else {
                listener.onDownloadFailed(key);
            }
        }
    }

    /**
     * Shows the ready ad of the key. The listener hears onAdShown, then onAdReturned and onAdDismissed when it is
     * closed; a rewarded video watched to the end then pays out through rewardVideoAd. With no ready
     * ad the listener hears onAdFailed.
     */
    public static void showAd(String key) {
        if (!isAdReady(key)) {
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        AdNetwork.show(key, new AdNetwork.Viewer() {
            @Override
            public void onShown(String shownKey) {
                adOpen = true;
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onClosed(String closedKey, boolean watchedToEnd) {
                adOpen = false;
                if (listener != null) {
                    listener.onAdReturned();
                    listener.onAdDismissed();
                }
                if (watchedToEnd && closedKey.startsWith("video")) {
                    rewardVideoAd(closedKey);
                }
            }
        });
    }

    public static boolean isAdReady(String key) {
        return !adsOff && AdNetwork.isLoaded(key);
    }

    public static boolean isAdLoading(String key) {
        return AdNetwork.isLoading(key);
    }

    /**
     * The reward of a video watched to the end is handed out by ActionRunner on the loader thread.
     */
    public static void rewardVideoAd(String key) {
        app.game.GameManager.startLoaderThread();
    }

    /**
     * Turns ads off or on again from the game's own state: off while the game has disabled ads or
     * they were removed by purchase.
     */
    public static void refreshAds() {
        adsOff = app.game.GameManager.adsDisabled || IapManager.isAdsRemoved();
        if (adsOff) {
            AdNetwork.hideBanner();
        }
    }

    public static void disableAds() {
        adsOff = true;
        AdNetwork.hideBanner();
    }

    public static void showBanner(String key) {
        if (!adsOff) {
            AdNetwork.showBanner(key);
        }
    }

    public static void hideBanner() {
        AdNetwork.hideBanner();
    }
}

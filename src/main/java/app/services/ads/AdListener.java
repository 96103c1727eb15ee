package app.services.ads;

import app.support.KeyValueStore;

/**
 * What the ads facade (app.ads.AdManager) reports; app.game.GameManager listens.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdShown();

    /**
     * An ad that was shown has been closed and the game is back.
     */
    void onAdReturned();

    void onAdDismissed();

    void onAdFailed();

    /**
     * The ad of this key has loaded.
     */
    void onDownloadCompleted(String key);

    void onDownloadFailed(String key);

    void onAdData(KeyValueStore params);
}

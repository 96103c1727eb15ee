package app.game.core;

import app.ads.AdManager;

public class GameBannerAds extends AdManager{

    /**
     * Shows the banner only when the banner slot's ad is ready.
     */
    public static void showBannerAd (String position){
        if (AdManager.isAdReady("bannerAd" + AdManager.bannerSlot)){
            AdManager.showBanner(position);
        }

    }
}

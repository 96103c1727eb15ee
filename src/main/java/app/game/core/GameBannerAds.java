package app.game.core;

import app.support.banner.AdManager;
import com.taltavik.riextensions.admanager.implementations.BannerAdManager;

public class GameBannerAds extends BannerAdManager{

    /**
     * Shows the banner only when this key's lookup is non-null.
     */
    public static void showBannerAd (String position){
        if (BannerAdManager.a.b("bannerAd" + BannerAdManager.d) != null){
            AdManager.showBanner(position);
        }

    }
}

/*
 * Creates one shared BannerAdSetup on the first initAds call and registers it through the
 * inherited setCallback. It then sets showBannerAds to true and showBannerInGameplay to false in
 * the inherited settings map.
 */
package app.game.core;

import app.support.ads.AdBase;

public class BannerAdSetup extends AdBase implements AdBase.AdCallback{
    public static BannerAdSetup instance;

    public static void initAds(){
        try {
            if(instance==null)
            instance = new BannerAdSetup();
            setCallback(instance);
            BannerAdSetup.showBannerSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBannerSettings(){
        // Nothing is written while settings is null.
        if(settings!=null){
            settings.put("showBannerAds",Boolean.valueOf(true));
            settings.put("showBannerInGameplay",Boolean.valueOf(false));
        }
    }
}

/*
 * Coordinates scene switching, startup loading, saved progress, ad slots and rewarded video,
 * keeping nearly all state in public static fields that other classes read and write. startGame
 * runs the launch sequence: it registers an instance as the ad listener, loads assets, store data,
 * fonts and preferences, decides whether ads are off, requests the first ad slots and installs a
 * SplashView canvas. changeScene tears down the canvas held in core GameManager.currentCanvas and
 * either builds the next one through createScene or shows an interstitial first. In the
 * interstitial case the instance callbacks pause and resume the canvas, and onAdReturned finishes
 * the switch through SceneChanger. Level progress lives in preference chunks s0 to s11, which
 * checkPersistentData seeds before loadPersistedData joins them.
 */
package app.game;

import app.ads.AdManager;
import app.core.Bitmap;
import app.core.IapManager;
import app.core.KeyValueStore;
import app.core.Log;
import app.core.PlatformService;
import app.core.PrefStore;
import app.core.TimedAnimation;
import app.game.core.Assets;
import app.game.core.BitmapFont;
import app.game.core.GameBannerAds;
import app.game.core.GameCanvas;
import app.game.core.GameEntity;
import app.game.core.RenderQueue;
import app.game.core.SceneChanger;
import app.game.Skater.CapColor;
import app.game.Skater.SkinType;
import app.AppCounters;
import app.services.ads.AdListener;
import app.analytics.AnalyticsManager;
import app.services.billing.Billing;
import app.services.billing.PurchaseItem;
import app.support.AppVersion;
import app.store.ItemStore;
import app.store.StoreScreen;

/**
 * Almost every member is static; instances exist only so the ad layer can call the listener
 * methods, which act on the shared static fields and the current canvas.
 */
public class GameManager extends AdManager implements AdListener {

    public static boolean adsEnabled = true;
    public static boolean interstitialEnabled = true;
    public static boolean bannerEnabled = true;
    public static boolean interstitialVisible;
    public static boolean bannerVisible;
    public static TimedAnimation insufficientSound;
    /**
     * -1 is the reset value that resetState writes back.
     */
    public static int pendingLevel = -1;
    public static int unlockedLevel;
    public static boolean gameRunning;
    public static boolean skipIntro;
    public static String gpgsFlag;
    public static boolean pendingFlag;
    public static int pendingScreen = -1;
    public static boolean paused;
    /**
     * Set by showRewardedAd and cleared there again when the device is offline.
     */
    public static GameEntity rewardEntity;
    public static boolean soundEnabled = true;
    /**
     * -1 until the first changeScene; startGame installs its splash canvas directly and leaves
     * this value unchanged.
     */
    public static int currentState = -1;
    public static boolean adShowing;
    public static boolean asyncLoaderReady;
    public static Thread loaderThread;
    public static Thread downloadThread;
    public static boolean initialized;
    public static BitmapFont scoreFont;
    public static BitmapFont gameplayFont;
    public static BitmapFont aboutFont;
    public static BitmapFont clearScreenFont;
    public static BitmapFont clearScreenGrayFont;
    public static BitmapFont gameOverFont;
    public static BitmapFont storeFont;
    public static TimedAnimation clickSound;
    public static String userName;
    public static String uuid = "";
    public static String pendingText;
    public static boolean platformReady = true;
    /**
     * Read from the SOUND_FLAG preference in startGame and checked by playClickSound.
     */
    public static boolean soundFlag = true;
    public static boolean musicFlag = true;
    public static boolean pendingAdFlag;
    public static boolean hasUuid;
    public static boolean reducedMode;
    public static int topScore;
    public static int clickSoundId;
    public static boolean ready;
    public static int adFollowUp = 50;
    /**
     * True means ads are switched off: startGame and refreshAdState set it from adsDisabled,
     * skipIntro or the stored ad removal, then call AdManager.disableAds when it is true.
     */
    public static boolean networkAvailable;
    /** Read by PrefStore.putValue; nothing in the game sets them. */
    public static boolean offlineMode;
    public static boolean guestMode;
    /**
     * Filled by initSkinMap and initHatMap; resetState replaces both with empty stores, so the
     * init methods must run again before any lookup.
     */
    public static KeyValueStore<Integer, SkinType> skinMap;
    public static KeyValueStore<Integer, CapColor> hatMap;
    public static boolean adsDisabled;
    /** Set once the remove-ads purchase is done (StorePurchasePopup, cloud restore). */
    /** Build switches; nothing in the game sets them. */
    public static boolean isDemo;
    public static boolean isFullVersion;
    public static boolean fullGameSkater;
    public static boolean hardMode;
    /** Set by the store before it starts survival mode on level 0. */
    public static boolean forceReset;
    /** Hides the store's try-now buttons; nothing in the game sets it. */
    public static boolean tryNowDisabled;
    /** Heading of the result screen; GameScreen sets it. */
    public static String titleText;
    /** Kind of rewarded video requested; the revive dialog sets 2. */
    public static int adRequestType;
    /** Makes the revive dialog offer only the star price; nothing in the game sets it. */
    public static boolean reviveCostOnly;
    /**
     * A reset of the game asked for while input is under way; core GameManager.updateGame applies
     * it once waitingInput is set. Nothing in the game sets them.
     */
    public static boolean resetPending;
    public static boolean waitingInput;

    public static void changeScene(int state) {
        {
            AimAssist.resetSweep();

            //Rendering of the current scene
            GameCanvas oldScene = app.game.core.GameManager.currentCanvas;
            //Make sure no one draws on screen any more
            if (oldScene != null) {
                // The field is cleared before Bitmap.unloadAll, and it stays null whenever the ad
                // branch below skips createScene.
                app.game.core.GameManager.currentCanvas = null;
                try {
                    // A failure while unloading is only printed, so the old scene is still flushed
                    // and notified and the switch goes on.
                    Bitmap.unloadAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RenderQueue.flushQueues();
                oldScene.onShow();
                oldScene.onLeave();
            }

            // Stored before the ad branch because onAdReturned passes currentState to
            // SceneChanger.startSwitch when a shown ad finishes, so the deferred scene is the
            // requested one.
            currentState = state;

            // When a GameScreen is left for state 201 and the "middle" or "end" ad is ready,
            // showAd is called for it and createScene is skipped. The menu then appears only once
            // onAdReturned fires.
            if (oldScene != null && oldScene instanceof GameScreen && state == 201) {
                if (AdManager.isAdReady("middle")) {
                    AdManager.showAd("middle");
                } else if (AdManager.isAdReady("end")) {
                    AdManager.showAd("end");
                } else {
                    createScene(state);
                }
            } else if (state == 200) {
                if (AdManager.isAdReady("start")) {
                    AdManager.showAd("start");
                    AdManager.loadAd("middle");
                    AdManager.loadAd("end");
                } else if(!AdManager.isAdLoading("start") && !AdManager.isAdLoading("middle") && !AdManager.isAdReady("middle")) {
                    AdManager.loadAd("middle");
                    createScene(state);
                } else {
                    createScene(state);
                }
            }
            else {
                createScene(state);
            }
        }
    }

    /**
     * Creates the view that belongs to the given state id.
     */
    public static void createScene(int state) {
        // Cleared on every call; only case 211 sets it back to true.
        StoreScreen.transitioning = false;

        // Receives the state id itself, such as 204 for the level select screen.
        app.game.core.GameManager.frameCounter = state;

        switch (state) {

            case 200:
                app.game.core.GameManager.currentCanvas = new GameScreen();
                break;
            case 201:
                app.game.core.GameManager.currentCanvas = new MainMenuView();
                break;
            case 202:
                app.game.core.GameManager.currentCanvas = new SplashView();
                break;
            case 203:
                if (skipIntro) {
                    // Goes through changeScene again. The outer call has already nulled
                    // currentCanvas, so the inner call skips teardown, sets currentState to 213
                    // and builds app.store.HelpScreen.
                    changeScene(213);
                } else {
                    app.game.core.GameManager.currentCanvas = new HelpScreen();
                }
                break;
            case 204:
                app.game.core.GameManager.currentCanvas = new LevelSelectScreen();
                break;
            case 206:
                app.game.core.GameManager.currentCanvas = new AboutScreen();
                break;
            case 207:
                app.game.core.GameManager.currentCanvas = new HighScoresView();
                break;
            case 208:
                app.game.core.GameManager.currentCanvas = new ReturnToMenuView();
                break;
            case 210:
                app.game.core.GameManager.currentCanvas = new StoreScreen();
                break;
            case 211:
                // State 211 records itself as 210, so code that reads currentState sees the plain
                // store state.
                GameManager.currentState = 210;
                StoreScreen.transitioning = true;
                app.game.core.GameManager.currentCanvas = new StoreScreen();
                // The panel is chosen after the StoreScreen is built; cases 211 and 212 differ
                // only in the page and the transitioning flag.
                StoreScreen.setPanel(StoreScreen.productPage);
                break;
            case 212:
                app.game.core.GameManager.currentCanvas = new StoreScreen();
                StoreScreen.setPanel(StoreScreen.fruitPackPage);
                break;
            case 213:
                app.game.core.GameManager.currentCanvas = new app.store.HelpScreen();
                break;
            // An unknown id leaves currentCanvas unchanged, which after changeScene means null.
            default:
                break;
        }
    }

    /**
     * The cast applies to the product before the integer division. For example, percent = 33.3 with
     * width 100 gives 3330 / 100 = 33.
     */
    public static int percentOfScreenWidth(float percent) {
        return (int) (percent * app.game.core.GameManager.screenWidth) / 100;
    }

    /**
     * Same rounding as percentOfScreenWidth, based on the camera width: 50 with width 801 gives
     * 40050 / 100 = 400.
     */
    public static int percentOfViewWidth(float percent) {
        return (int) (percent * app.game.core.GameManager.viewport.camera.width) / 100;
    }

    /**
     * Writes the preference only; topScore in memory changes when loadPersistedData reads it back.
     */
    public static void saveScore(int score) {
        Log.log("Saving score: " + score);
        PrefStore.putValue("topScore", Integer.toString(score));
    }

    /**
     * Resets the static state to its defaults.
     */

    public static void resetState() {

        // Only the listed fields are reset; storeFont and the ad switches such as adsEnabled keep
        // their values.
        GameManager.initialized = false;
        GameManager.scoreFont = null;
        GameManager.gameplayFont = null;
        GameManager.aboutFont = null;

        GameManager.clearScreenFont = null;
        GameManager.clearScreenGrayFont = null;

        GameManager.gameOverFont = null;

        GameManager.clickSound = null;

        GameManager.userName = null;
        GameManager.uuid = "";
        GameManager.pendingText = null;
        platformReady = true;
        soundFlag = true;
        musicFlag = true;
        GameManager.hasUuid = false;

        GameManager.topScore = 0;

        GameManager.clickSoundId = 0;

        ready = false;
        adFollowUp = 50;
        networkAvailable = false;
        skinMap = new KeyValueStore<Integer, SkinType>();
        hatMap = new KeyValueStore<Integer, CapColor>();
        adsDisabled = false;
        insufficientSound = null;
        pendingLevel = -1;
        unlockedLevel = 0;
        currentState = -1;
    }

    /**
     * Passes the url to the current canvas like onDownloadCompleted, but without the banner step,
     * and can be called without an instance.
     */
    public static void forwardDownloadComplete(String url) {
        Log.log("!!! game Download completed for ad " + url);

        GameCanvas canvas = app.game.core.GameManager.currentCanvas;
        if (canvas != null) {
            canvas.onTextReceived(url);
        }
    }

    /**
     * Each missing chunk s0 to s10 receives a ten-character default and s11 a one-character
     * default, so fresh data joins to 111 characters in loadPersistedData.
     */
    public static void checkPersistentData() {
        Log.log("Checking persistant data...");
        if (PrefStore.getValue("s0") == null) {
            PrefStore.putValue("s0", " 000000000");
        }
        if (PrefStore.getValue("s1") == null) {
            PrefStore.putValue("s1", "0000000000");
        }
        if (PrefStore.getValue("s2") == null) {
            PrefStore.putValue("s2", "0000000000");
        }
        if (PrefStore.getValue("s3") == null) {
            PrefStore.putValue("s3", "0000000000");
        }
        if (PrefStore.getValue("s4") == null) {
            PrefStore.putValue("s4", "0000000000");
        }
        if (PrefStore.getValue("s5") == null) {
            PrefStore.putValue("s5", "0000000000");
        }

        String s6 = PrefStore.getValue("s6");
        if (s6 == null) {
            PrefStore.putValue("s6", "0000000000");
        } else if (s6.length() == 1) {
            PrefStore.putValue("s6", s6 + "000000000");

        }

        if (PrefStore.getValue("s7") == null) {
            PrefStore.putValue("s7", "0000000000");
        }
        if (PrefStore.getValue("s8") == null) {
            PrefStore.putValue("s8", "0000000000");
        }
        if (PrefStore.getValue("s9") == null) {
            PrefStore.putValue("s9", "0000000000");
        }

        String s10 = PrefStore.getValue("s10");
        if (s10 == null) {
            PrefStore.putValue("s10", "0000000000");
        } else if (s10.length() == 1) {
            PrefStore.putValue("s10", s10 + "000000000");
        }

        if (PrefStore.getValue("s11") == null) {
            PrefStore.putValue("s11", "0");
        }

        // The user name and the score are seeded together, so a missing user name also resets the
        // stored top score to "0".
        if (PrefStore.getValue("userName") == null) {
            PrefStore.putValue("userName", "player");
            PrefStore.putValue("topScore", "0");
        }
    }

    /**
     * Looks up purchases for the ten consumable star and combo pack ids and consumes each one that
     * has a token; null entries and entries without a token are skipped.
     */
    public static void consumeIapItems() {
        String[] items = {"star_pack_1", "star_pack_2", "star_pack_3", "star_pack_4", "star_pack_5",
                "star_pack_6", "star_pack_7", "combo_pack_1", "combo_pack_2", "combo_pack_3"};
        // This call is outside the try, so an exception from it reaches the caller. Inside the
        // try, an exception, including one from a null array, is logged and ends the loop, and
        // later items are not consumed.
        PurchaseItem[] valids = Billing.queryPurchases(items);
        try {
            for (int i = 0; i < valids.length; i++) {
                if (valids[i] != null) {
                    if (valids[i].token != null) {
                        Log.log("**IAP** Cosuming " + valids[i]);
                        Billing.consume(valids[i].token);
                    }
                }

            }

        } catch (Exception e) {
            Log.log("**IAP** " + e.toString());
        }
    }

    public static void loadPersistedData() {

        // level progress is stored in the chunks s0 .. s11
        String strLevelData;
        // Java string concatenation writes "null" for any missing chunk, which is why
        // checkPersistentData must run first. The joined string becomes LevelData.levelStatus, 111
        // characters long with the defaults.
        strLevelData = PrefStore.getValue("s0") + PrefStore.getValue("s1") + PrefStore.getValue("s2") + PrefStore.getValue("s3") + PrefStore.getValue("s4")
                + PrefStore.getValue("s5") + PrefStore.getValue("s6") + PrefStore.getValue("s7") + PrefStore.getValue("s8") + PrefStore.getValue("s9") + PrefStore.getValue("s10") + PrefStore.getValue("s11");

        Log.log("Fetching level data: " + strLevelData);
        Log.log("Fetching level data: " + strLevelData.length());

        LevelData.levelStatus = new StringBuilder(strLevelData);
        Log.log("LevelInfo.strLevelData.length(): " + LevelData.levelStatus.length());

        userName = PrefStore.getValue("userName");
        // A stored value that is not an integer makes Integer.parseInt throw
        // NumberFormatException, and the loading stops here.
        topScore = Integer.parseInt(PrefStore.getValueOr("topScore", "0"));
        // The UUID preference is read only when hasUuid is set; otherwise uuid keeps its value, ""
        // after resetState.
        if (hasUuid)
            uuid = PrefStore.getValue("UUID");
        StarCounter.loadStars();
        loadUnlockedLevel();
    }

    public static CapColor getHatSkin() {
        // 99 stands for "nothing stored". In that case the store is asked to purchase item 10 and
        // NO_CAP is returned, which is hatMap's entry for id 10.
        int storedHat = Integer.parseInt(PrefStore.getValueOr("PLAYER_HAT_SKIN_STORAGE", "99"));
        if (storedHat == 99) {
            ItemStore.purchaseItem(10, null);
            return CapColor.NO_CAP;
        } else {
            // A stored id is looked up in hatMap, for example 30 gives GREEN.
            int hatId = Integer.parseInt(PrefStore.getValueOr("PLAYER_HAT_SKIN_STORAGE", "27"));
            return hatMap.get(hatId);
        }
    }

    public static SkinType getPlayerSkin() {
        // Works the same way as getHatSkin: with nothing stored, item 0 is purchased through the
        // store and skin0, skinMap's entry for 0, is returned; a stored 33 gives skin4.
        int storedSkin = Integer.parseInt(PrefStore.getValueOr("PLAYER_SKIN_STORAGE", "99"));
        if (storedSkin == 99) {
            ItemStore.purchaseItem(0, null);
            return SkinType.skin0;
        } else {
            int skinId = Integer.parseInt(PrefStore.getValueOr("PLAYER_SKIN_STORAGE", "0"));
            return skinMap.get(skinId);
        }
    }

    public static boolean isFirstLevel() {
        // True only when LevelData.levelIndex is 1.
        return LevelData.levelIndex == 1;
    }

    public static boolean isOnline() {
        try {
            return AppVersion.isConnected();
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * Maps store item ids to cap colours for getHatSkin and isSkinEquipped; these ids do not
     * overlap with the ids in skinMap.
     */
    public static void initHatMap() {
        hatMap = new KeyValueStore<Integer, CapColor>();
        hatMap.put(10, CapColor.NO_CAP);
        hatMap.put(27, CapColor.VOILET);
        hatMap.put(32, CapColor.BLACK);
        hatMap.put(29, CapColor.RED);
        hatMap.put(30, CapColor.GREEN);
        hatMap.put(31, CapColor.YELLOW);
    }

    /**
     * Skin ids are 0 to 3 plus 33 and 34, so a single item id can be checked against both maps in
     * isSkinEquipped.
     */
    public static void initSkinMap() {
        skinMap = new KeyValueStore<Integer, SkinType>();
        skinMap.put(0, SkinType.skin0);
        skinMap.put(1, SkinType.skin1);
        skinMap.put(2, SkinType.skin2);
        skinMap.put(3, SkinType.skin3);
        skinMap.put(33, SkinType.skin4);
        skinMap.put(34, SkinType.skin5);
    }

    public static void startLoaderThread() {
        // A new ActionRunner thread starts only when none exists or the last one has finished.
        if (loaderThread == null || !loaderThread.isAlive()) {
            loaderThread = new Thread(new ActionRunner());
            loaderThread.start();
        }
    }

    /**
     * Only a null sound is skipped; soundFlag is not checked here.
     */
    public static void playInsufficientSound() {
        if (insufficientSound != null)
            insufficientSound.play();
    }

    public static void playClickSound() {
        // Both checks are needed: soundFlag can be off, and clickSound stays null when
        // loadAllResources did not create it.
        if (soundFlag) {
            if (clickSound != null)
                clickSound.play();
        }
    }

    /**
     * Unlocks the Play Games achievement for the signed-in player; without a sign-in it is only
     * logged.
     */
    public static void unlockAchievement(String achievementId) {
        Log.log("Achievement unlocked: " + achievementId);
        if (app.savedata.GooglePlayManager.getAccount() != null) {
            com.google.android.gms.games.Games.getAchievementsClient(AppCounters.activity,
                    app.savedata.GooglePlayManager.getAccount()).unlock(achievementId);
        }
    }

    public static void loadAllResources() {
        Log.log("start load......");
        // Caches the platform's readiness in platformReady, which resetState sets back to true.
        platformReady = PlatformService.isReady();

        clickSoundId = TimedAnimation.codeFor("/Audio/click.ogg");
        // The click sound is created only when the code returned for its file is above 5 and the
        // platform is enabled; a failure is printed and leaves clickSound null.
        if (clickSoundId > 5 && PlatformService.isEnabled()) {
            try {
                clickSound = new TimedAnimation(100,
                        "/Audio/click.ogg", 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Seeding must come before loading so that no chunk joins as "null".
        checkPersistentData();
        loadPersistedData();


        scoreFont = new BitmapFont("/Font/score_aboutcontent");

        gameplayFont = new BitmapFont("/Font/font_gameplay");
        aboutFont = new BitmapFont("/Font/heading_about");

        clearScreenFont = new BitmapFont("/Font/font_clear_screen");
        clearScreenGrayFont = new BitmapFont("/Font/font_clearscreen_gray");

        storeFont = new BitmapFont("Images/GUI/storeScreen/font/storeFont1");


    }


    public static void loadUnlockedLevel() {

        // Defaults to 1 when no level has been saved; setUnlockedLevel writes the same key.
        unlockedLevel = Integer.parseInt(PrefStore.getValueOr("lastUnlockLevel", "1"));
    }

    public static void saveUsername() {
        Log.log("Saving username: " + userName);
        PrefStore.putValue("userName", userName);
    }

    public static void startGame() {

        // This instance is not kept; the listener registered below is a separate instance.
        new GameManager();

        AdManager.hideBanner();

        gameRunning = false;
        // skipIntro also turns ads off, here and again in the branch further down.
        if (skipIntro) {
            networkAvailable = true;
            adsDisabled = true;
        }
        LevelProgress.loadLastUnlock();
        Assets.loadAssets();
        // The ad callbacks onAdShown, onAdReturned, onAdDismissed and onAdFailed are delivered to
        // this instance.
        registerListener(new GameManager());
        if (reducedMode) {
            adsDisabled = true;

            // Reduced mode turns off ads and sets GameConstants.reducedLimit to 10.
            GameConstants.reducedLimit = 10;
        }
        Log.log("in start game disable value" + networkAvailable);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other stored
        // value turns sound off.
        soundFlag = Boolean.parseBoolean(PrefStore.getValueOr("SOUND_FLAG", "true"));
        StarCounter.loadFont();
        StarCounter.loadStars();
        initHatMap();
        initSkinMap();
        initStoreItems();
        ItemStore.registerItems(true);
        ItemStore.refreshStorage();
        ready = false;
        adFollowUp = 50;
        // Same decision as refreshAdState: adsDisabled or skipIntro forces ads off, otherwise the
        // stored ad removal decides. When ads are off, disableAds runs in both blocks.
        if (adsDisabled || skipIntro) {
            networkAvailable = true;
            AdManager.disableAds();
        } else {
            networkAvailable = IapManager.isAdsRemoved();
        }

        if (networkAvailable) {
            AdManager.disableAds();
        } else {
            AdManager.refreshAds();
        }
        insufficientSound = new TimedAnimation(100, "Audio/pickUps/insufficient.ogg", 1);

        AdManager.loadAd("start");
        AdManager.loadAd("video1");
        AdManager.loadAd("nativeAd1");
        gpgsFlag = PrefStore.getValue("shouldConnectGPGS");
        if (gpgsFlag != null && gpgsFlag.equals("true")) {

        } else {
        }

        loadAllResources();
        GameScreen.levelMode = 601;

        // The splash canvas is set directly rather than through changeScene, so there is no
        // teardown and currentState is not changed.
        app.game.core.GameManager.currentCanvas = new SplashView();

        // Reads lastUnlockLevel again after loadAllResources has already read it through
        // loadPersistedData.
        loadUnlockedLevel();
        LevelProgress.loadLastPlayed();
        AdManager.bannerRefreshSeconds = 60;
        AdManager.interstitialRefreshSeconds = 90;
    }

    public static void setUnlockedLevel(int lastLevel) {
        // The preference is written before LevelProgress.loadLastUnlock is called.
        PrefStore.putValue("lastUnlockLevel", "" + lastLevel);
        GameManager.unlockedLevel = lastLevel;
        LevelProgress.loadLastUnlock();
    }

    /**
     * Applies adsDisabled and the stored ad removal to the ad switches, the same way startGame
     * does at launch.
     */
    public static void refreshAdState() {
        if (adsDisabled || skipIntro) {
            networkAvailable = true;
        } else {
            networkAvailable = IapManager.isAdsRemoved();
        }
        if (networkAvailable) {
            AdManager.disableAds();
        } else {
            AdManager.refreshAds();
        }
    }

    /**
     * Starts the game over the way the engine does at launch.
     */
    public static void applyPendingReset() {
        app.core.GameApp.instance.gameScreen.releaseResources();
    }

    @Override
    public void onAdReturned() {
        // Ends the deferred switch from changeScene: after leaving a GameScreen for 201 with
        // "middle" ready, currentCanvas is null, so onResume is skipped and startSwitch(201)
        // brings up the menu.
        adShowing = false;
        Log.logAt("return", (short) 1);
        GameCanvas canvas = app.game.core.GameManager.currentCanvas;
        if (canvas != null)
            canvas.onResume();
        SceneChanger.startSwitch(GameManager.currentState);
    }

    public static void onAnalyticsEvent(String eventName, int levelIndex) {
    }

    @Override
    public void onAdShown() {
        // Pauses the current canvas while the ad covers the screen; onAdReturned resumes it.
        adShowing = true;
        Log.logAt("onadshown", (short) 1);
        GameCanvas canvas = app.game.core.GameManager.currentCanvas;
        if (canvas != null)
            canvas.onPause();
    }

    public static void onAdReady(String name) {
    }

    public static void onAdError(String name) {

    }

    public static void initStoreItems() {


        PrefStore.putValue("star_pack_1", "Fruit Pack Small (Jungle Adventures 2)@fruit_pack_1@Get 1000 Stars.@$\u00A02.00@USD");
        PrefStore.putValue("star_pack_2", "Fruit Pack Medium (Jungle Adventures 2)@fruit_pack_2@Get 1800 Stars.@$\u00A03.00@USD");
        PrefStore.putValue("star_pack_3", "Fruit Pack Large (Jungle Adventures 2)@fruit_pack_3@Get 3500 Stars.@$\u00A05.00@USD");
        PrefStore.putValue("star_pack_4", "Fruit Pack Extra Large (Jungle Adventures 2)@fruit_pack_4@Get 8000 Stars.@$\u00A010.00@USD");
        PrefStore.putValue("star_pack_5", "Fruit Pack Extra Large1 (Jungle Adventures 2)@fruit_pack_5@Get 20000 Stars.@$\u00A020.00@USD");
        PrefStore.putValue("star_pack_6", "Fruit Pack Extra Large2 (Jungle Adventures 2)@fruit_pack_6@Get 50000 Stars.@$\u00A030.00@USD");
        PrefStore.putValue("star_pack_7", "Fruit Pack Extra Large3(Jungle Adventures 2)@fruit_pack_7@Get 100000 Stars.@$\u00A050.00@USD");
        PrefStore.putValue("combo_pack_1", "ComboPack1 (Jungle Adventures 2)@bundle_pack_1@Get Jimmy + 2 extra lives + 2 Check points + 500 Stars.@$\u00A02.99@ USD");
        PrefStore.putValue("combo_pack_2", "ComboPack2 (Jungle Adventures 2)@bundle_pack_2@Get Kenny + Wig + Kasa + 5 extra lives + 5 Check points  + 2000 Stars.@$\u00A07.99@ USD");
        PrefStore.putValue("combo_pack_3", "ComboPack3 (Jungle Adventures 2)@bundle_pack_3@Get Clown + Monk + Sombrero +Hat +Unlimited lives  +  5 Check points + 4000 Stars.@$\u00A09.99@ USD");
        PrefStore.putValue("remove_ads", "Remove Ads@Remove Ads@Remove all advertisements from the game and play without any ads.@$\u00A01.00@USD");
        PrefStore.putValue("unlimited_lives", "Unlimited Lifes @unlimited_lives@Gives you infinite number of lives.@$\u00A02.00@USD");
        PrefStore.putValue("star_doubler", "Double Star@double_stars@Get 2 stars for each star you collect.@$\u00A01.00@USD");
        PrefStore.putValue("mega_sale", "Mega Sale @mega_sale@All star prices in the shop down 50%@$\u00A02.00@USD");
        PrefStore.putValue("second_chance", "Second Chance @second_chance@saves you from first crash everytime.@$\u00A02.00@USD");
        PrefStore.putValue("skin_3", "Skin_3 @skin_3@Play as Kenny@$\u00A02.00@USD");
        PrefStore.putValue("skin_5", "Skin_5 @skin_5@Play as Clown.@$\u00A02.00@USD");
        PrefStore.putValue("hat_2", "Hat_2 @hat_2@Buy Hat @$\u00A01.00@USD");
        PrefStore.putValue("hat_4", "Hat_4 @hat_4@Buy wig.@$\u00A01.00@USD");

        if (!reducedMode) {
            if (downloadThread == null || !downloadThread.isAlive()) {
                downloadThread = new Thread(new IapCacheRefresher());
                downloadThread.start();
            }
        }


    }

    @Override
    public void onAdDismissed() {
        // Sets the ready flags only; unlike onAdReturned, it neither resumes the canvas nor
        // switches scenes.
        adShowing = false;
        asyncLoaderReady = true;
        ready = true;
    }

    public static boolean isSkinEquipped(int id) {
        // Id 13 always counts as equipped. getPlayerSkin and getHatSkin run here, so with no
        // stored choice this check also triggers their store purchase.
        if ((skinMap.get(id) != null && (skinMap.get(id) == getPlayerSkin())) ||
                id == 13) {
            return true;
        }
        // The same id is then compared with the current hat, for example id 29 while the stored
        // hat is 29 (RED) gives true.
        if ((hatMap.get(id) != null && (hatMap.get(id) == getHatSkin()))) {
            return true;
        }
        return false;
    }

    public static int percentOfViewHeight(float percent) {
        // Uses the camera height, truncated like the other percent helpers: 25 with height 481
        // gives 12025 / 100 = 120.
        return (int) (percent * app.game.core.GameManager.viewport.camera.height) / 100;
    }

    public static int percentOf(int num, int denom) {
        // Integer arithmetic throughout: 7 and 50 give 350 / 100 = 3.
        return num * denom / 100;
    }

    @Override
    public void onAdFailed() {
        // Clears adShowing only; a canvas paused by onAdShown is not resumed here.
        adShowing = false;
    }

    @Override
    public void onDownloadFailed(String url) {
        Log.log("!!! game Download failed for ad " + url);

        // A failed download is reported to the canvas through onTextSent, while a completed one
        // goes through onTextReceived.
        GameCanvas canvas = app.game.core.GameManager.currentCanvas;
        if (canvas != null) {
            canvas.onTextSent(url);
        }
    }

    public static void showRewardedAd(GameEntity gameEntity, String caller, String rewardType) {
        // Stored first, so the entity is kept even when the method returns early because ads are
        // disabled.
        rewardEntity = gameEntity;
        try {
            app.support.KeyValueStore params = new app.support.KeyValueStore();
            try {
                params.put("LaunchCount ", AppCounters.launchCount);
                params.put("Current Fruits", "" + StarCounter.getStars());
                if (GameScreen.player != null) {
                    params.put("CurrentLevel ", LevelData.levelIndex);
                    // The position is snapped down to whole screens: x 1500 with width 800 gives
                    // (int) 1.875 = 1, reported as 800.0.
                    params.put("screenPosition", "(" + (float) ((int) (GameScreen.player.position.x / app.game.core.GameManager.screenWidth) * app.game.core.GameManager.screenWidth) + " , " + (float) ((int) (GameScreen.player.position.y / app.game.core.GameManager.screenHeight) * app.game.core.GameManager.screenHeight) + ")");
                    params.put("PlayerPosition", "(" + GameScreen.player.position.x + " , " + GameScreen.player.position.y + ")");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            params.put("caller", "" + caller);
            params.put("rewardType", "" + rewardType);
            // The analytics event is sent before the ads and connection checks, so each request is
            // recorded even when no video is shown.
            AnalyticsManager.submitEvent("RewardedAd", params, false);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With ads disabled the method returns without an alert and keeps rewardEntity.
        if (adsDisabled) {
            return;
        }

        if (!isOnline()) {
            PlatformService.showAlert("No Internet Connection", "Please Connect to Internet");
            rewardEntity = null;
            return;
        }
        // The ready video slot is passed to showAd and the other slot is requested, so video1 and
        // video2 alternate.
        if (AdManager.isAdReady("video1")) {
            Log.log("//**  Showing video1");
            AdManager.showAd("video1");
            AdManager.loadAd("video2");
        } else if (AdManager.isAdReady("video2")) {
            Log.log("//** Showing video2");
            AdManager.showAd("video2");
            AdManager.loadAd("video1");
        } else {
            // When neither slot is ready, "video1" is requested for a later call, and the click
            // sound and an alert tell the player.
            AdManager.loadAd("video1");
            playClickSound();
            PlatformService.showAlert("No Video", "Sorry No Video Available try after sometime");
        }
    }

    public static int percentOfScreenHeight(float percent) {
        return (int) (percent * app.game.core.GameManager.screenHeight) / 100;
    }

    public static int ratioAsPercent(int num, int denom) {
        // Integer division: 3 and 8 give 300 / 8 = 37; a denominator of 0 throws
        // ArithmeticException.
        return num * 100 / denom;
    }

    @Override
    public void onDownloadCompleted(String url) {
        Log.log("!!! game Download completed for ad " + url);

        GameCanvas canvas = app.game.core.GameManager.currentCanvas;
        if (canvas != null) {
            canvas.onTextReceived(url);
        }
        // Urls containing "bannerAd" are also handed to GameBannerAds for display, after the
        // canvas has been told.
        if (url.contains("bannerAd")) {
            GameBannerAds.showBannerAd(url);
        }
    }

    @Override
    public void onAdData(app.support.KeyValueStore params) {

    }

    @Override
    public void onAdLoaded() {

    }
}

/*
 * Puts the game's static state back to its starting values. GameAssets.releaseAll runs first, and
 * any Exception it throws is printed and swallowed so the rest still runs. After that, static
 * atlas, skeleton and player references are set to null, the render queues are cleared, and the
 * reset, init or clear method of each class is called.
 */
package app.game.core;

import app.core.AudioClip;
import app.core.Bitmap;
import app.core.GameApp;
import app.core.Log;
import app.core.PrefStore;
import app.core.TimedAnimation;
import app.game.AnimatedCoin;
import app.game.BigTreasure;
import app.game.EmptyPage;
import app.game.GameAssets;
import app.game.GameManager;
import app.game.GameScreen;
import app.game.LevelData;
import app.game.MainMenuView;
import app.game.PraisePopup;
import app.game.ReviveDialog;
import app.game.SoundManager;
import app.game.Skater;
import app.game.StarCounter;
import app.game.TileTable;
import app.store.StoreItem;
import app.store.StoreScreen;
import app.screen.StorePurchasePopup;

public class ShutdownHelper {
    public static void resetAll() {
        // Wrapping only this call means a failing release cannot stop the later resets from
        // running.
        try {
            GameAssets.releaseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These static references outlive any one screen, so they are set to null explicitly to
        // drop them.
        StorePurchasePopup.popupAtlas = null;
        StorePurchasePopup.tryNowAtlas = null;

        GameAssets.extraAtlas = null;

        RenderQueue.clearQueues();

        StoreItem.atlas = null;
        StoreItem.skeleton = null;

        // Log levels are re-enabled here as part of going back to the start-up state.
        Log.enableAllLevels();
        Assets.releaseFrames();
        GameApp.resetFlags();
        StoreScreen.packTitle = null;
        StoreScreen.blackPlayer = null;
        StoreScreen.yellowPlayer = null;
        StoreScreen.greenPlayer = null;
        StoreScreen.redPlayer = null;
        StoreScreen.voiletPlayer = null;
        StoreScreen.noCapPlayer = null;

        // reset all classes that has static variable possibly filled with data
        Bitmap.initStatics();
        // Counters and caches come after the reference clearing. The calls from here down run in a
        // fixed order, one per class.
        AudioClip.resetCount();
        TimedAnimation.resetCount();
        PrefStore.init();
        GameAssets.clearAll();
        GameManager.resetState();
        LevelData.resetState();
        Skater.resetStatics();
        StarCounter.resetStars();
        ReviveDialog.resetCount();
        SoundManager.init();
        AnimatedCoin.resetStaticState();
        EmptyPage.noOp();
        TileTable.clearMaps();
        BigTreasure.resetState();
        PraisePopup.reloadTrophyCount();
        GameScreen.resetStatics();
        MainMenuView.reset();
        SceneChanger.reset();
    }
}

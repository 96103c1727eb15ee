package app.game.core;

import app.core.GameApp;
import app.core.Log;
import app.game.GameScreen;
import app.support.DebugLog;

public class SceneChanger {

    public static boolean busy;
    public static Thread worker;

    public static boolean setBusy(boolean status) {
        busy = status;
        return status;
    }

    public static void switchScene(int scene) {
        GameApp gameApp = GameApp.instance;
        // The flag is cleared before startGame, so a pending reset runs once and takes the place of
        // the scene switch.
        if (gameApp.needsReset) {
            gameApp.needsReset = false;
            gameApp.startGame();
            return;
        }

        GameCanvas canvas = GameManager.currentCanvas;
        // On the game screen the scene argument is ignored. adFollowUp 51 to 54 selects a follow-up
        // action, and adFollowUp is then set back to 50.
        if (canvas instanceof GameScreen) {
            GameScreen gameScreen = GameScreen.instance;
            if (app.game.GameManager.adFollowUp == 54) {
                gameScreen.startLevelResult();
            } else if (app.game.GameManager.adFollowUp == 51) {
                GameScreen.player.respawn();
            } else if (app.game.GameManager.adFollowUp == 52) {
                Log.log("After ad gameOverScreen");
                gameScreen.continueAfterAd();
            } else if (app.game.GameManager.adFollowUp == 53) {
                gameScreen.showGameOverScreen();
            }
            app.game.GameManager.adFollowUp = 50;
            return;
        }

        // Switching to the scene already shown does nothing.
        if (canvas != null && canvas.layer == scene) {
            return;
        }

        app.game.GameManager.changeScene(scene);
    }

    /**
     * Requests that arrive while busy are dropped, not queued. busy is cleared by SceneSwitchTask
     * after the switch, or by reset.
     */
    public static void startSwitch(final int scene) {
        if (busy) {
            return;
        }

        DebugLog.log("changinggggggggg " + scene);
        busy = true;
        worker = new Thread(new SceneSwitchTask(scene));
        worker.start();
    }

    public static void reset() {
        worker = null;
        busy = false;
    }
}

/*
 * Starts the game through DeviceRunner and checks what start-up leaves behind: the
 * splash-then-menu sequence, the level keys seeded on a first run and their padding, and when the
 * rate-me prompt may appear. Each test first calls started(), which runs frames until
 * GameApp.initStep reaches MAX_INIT_STEP, so the checks see a finished setup.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.GameApp;
import app.core.PrefStore;
import app.game.GameManager;
import app.game.LevelData;
import app.game.MainMenuView;
import app.game.SplashView;
import device.DeviceRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts through the launcher, shows the splash and then the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static app.game.core.GameCanvas current() {
        return app.game.core.GameManager.currentCanvas;
    }

    /** Starts the game and runs frames until its setup steps are done. */
    static DeviceRunner started() {
        DeviceRunner device = new DeviceRunner().start();
        // Fails after 300 frames if setup never completes.
        Play.until(device, 300, () -> GameApp.instance.initStep == GameApp.instance.MAX_INIT_STEP);
        return device;
    }

    @Test
    public void launchShowsSplashThenMainMenu() {
        DeviceRunner device = started();
        assertTrue(current() instanceof SplashView);
        // The splash is still up 3000 ms after setup, and the menu has replaced it by 4500 ms.
        device.waitMs(3000);
        assertTrue(current() instanceof SplashView);
        device.waitMs(1500);
        assertTrue(current() instanceof MainMenuView);
        assertEquals(201, GameManager.currentState);
    }

    @Test
    public void firstRunSeedsLevelKeysAndPadsShortOnes() {
        started();
        assertEquals(" 000000000", PrefStore.getValue("s0"));
        assertEquals("0000000000", PrefStore.getValue("s9"));
        assertEquals("0", PrefStore.getValue("s11"));
        assertEquals("player", PrefStore.getValue("userName"));
        assertEquals("0", PrefStore.getValue("topScore"));
        assertEquals(111, LevelData.levelStatus.length());

        // checkPersistentData pads s6 on the right with zeros, so "3" becomes "3000000000", while
        // s10 keeps "12" as it is.
        PrefStore.putValue("s6", "3");
        PrefStore.putValue("s10", "12");
        GameManager.checkPersistentData();
        assertEquals("3000000000", PrefStore.getValue("s6"));
        assertEquals("12", PrefStore.getValue("s10"));
    }

    @Test
    public void rateMeWaitsForASecondLaunchAndAClearedLevelThenAsksOnce() {
        started();
        GameApp app = GameApp.instance;
        // Clearing rateMeShown and launchCount makes the counting start over for this test.
        GameApp.rateMeShown = false;
        PrefStore.prefs.remove("launchCount");
        LevelData.levelStatus.setCharAt(4, '3');
        // Each shouldShowRateMe call adds one to launchCount, so this first call stores "1" and
        // refuses on a first launch even with index 4 set to '3'.
        assertFalse(app.shouldShowRateMe());
        assertEquals("1", PrefStore.getValue("launchCount"));

        LevelData.levelStatus.setCharAt(4, '0');
        assertFalse(app.shouldShowRateMe());
        LevelData.levelStatus.setCharAt(4, '3');
        // The third call, with index 4 at '3' again, is the first that asks; the fourth refuses
        // because the prompt has already been shown.
        assertTrue(app.shouldShowRateMe());
        assertFalse(app.shouldShowRateMe());

        GameApp.rateMeShown = false;
        PrefStore.putValue("rateApp", "later");
        // Even with rateMeShown cleared, a saved "later" answer blocks the prompt. Five calls in
        // all leave launchCount at "5".
        assertFalse(app.shouldShowRateMe());
        assertEquals("5", PrefStore.getValue("launchCount"));
    }
}

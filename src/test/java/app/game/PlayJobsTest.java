/*
 * Plays levels through the user interface on a simulated device and checks the scores, stars,
 * lives and stored preferences they leave, using the map positions in the class comment.
 * Play.until steps frames, up to a limit, until a condition holds. The helpers read the current
 * GameScreen and run the player into the first hurdle. Tests that need stars, lives or unlocked
 * levels seed them with Play.seed before opening the menu, then read them back through PrefStore.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.Play;
import app.core.PrefStore;
import app.store.StoreScreen;
import com.google.android.gms.games.AchievementsClient;
import device.DeviceRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Playing the levels, each run driven from the main menu. Level 1 (Maps/Layouts/beach.txt,
 * 64-px tiles, player kept at screen x 280): stars at map x 384-575, double-stars power-up at 640,
 * video power-up one row up at 704, hurdle at 1152 (jump at 1040 to clear it), checkpoint 1536,
 * trophy 1792, spring 2048, end 2816. Level 2 (iceland.txt): ten springs in a row from 384.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /**
     * The screen's static instance, which is null once the player quits to the menu.
     */
    static GameScreen game() {
        return GameScreen.instance;
    }

    /** Pushes off and runs until the player has hit the hurdle and fallen out of the screen. */
    static void runIntoTheHurdle(DeviceRunner device) {
        // Waits first until the player dies at the hurdle, then until it is back or the screen has
        // left the playing state, where the revive or game-over step takes over.
        device.key("DPAD_RIGHT");
        Play.until(device, 200, () -> Skater.isPlayerDead());
        Play.until(device, 200, () -> !Skater.isPlayerDead() || game().screenState != GameScreen.STATE_PLAYING);
    }

    @Test
    public void careerGoesThroughTheAvatarToTheLevelSelect() {
        DeviceRunner device = Play.menu();
        // Play, then career, leads to the avatar page; the tap at 97,242 picks an avatar and opens
        // the level select with state 204.
        device.tap(400, 300).waitMs(1000).tap(270, 300).waitMs(1500);
        assertTrue(Play.current() instanceof StoreScreen);
        assertSame(StoreScreen.productPage, StoreScreen.currentPanel);
        assertEquals(601, GameScreen.levelMode);
        device.tap(97, 242);
        Play.until(device, 300, () -> Play.current() instanceof LevelSelectScreen);
        assertEquals(204, GameManager.currentState);

        // back on the first page returns to the avatars
        device.waitMs(300).tap(50, 450).waitMs(1000);
        assertTrue(Play.current() instanceof StoreScreen);
        assertSame(StoreScreen.productPage, StoreScreen.currentPanel);
    }

    @Test
    public void levelSelectPagesAndAnUnlockBoughtWithStars() {
        DeviceRunner device = Play.levelSelect(Play.menu());
        LevelSelectScreen select = (LevelSelectScreen) Play.current();
        // Pages turn with the arrow at 750,450 or with 400 px drags either way; back at 50,450
        // goes one page down, and 84 is the first block's x on page 1.
        device.tap(750, 450).waitMs(1000);
        assertEquals(2, select.currentPage);
        device.drag(600, 240, 200, 240).waitMs(1000);
        assertEquals(3, select.currentPage);
        device.drag(200, 240, 600, 240).waitMs(1000);
        assertEquals(2, select.currentPage);
        device.tap(50, 450).waitMs(1000);
        assertEquals(1, select.currentPage);
        assertEquals(84, (int) select.levelBlocks[0].position.x);

        // level 2 costs 100 of the 100 stars a new player has
        Play.tapLevel(device, 2);
        assertEquals(10, Play.dialog().layer);
        Play.tapButton(device, 0);
        assertEquals(" 040000000", PrefStore.getValue("s0"));
        assertEquals("2", PrefStore.getValue("lastUnlockLevel"));
        assertEquals("0", PrefStore.getValue("StarsCollected"));
        assertFalse(select.levelBlocks[1].locked);

        // level 3 costs 100 more: "not enough stars", then Yes leads to the store
        Play.tapLevel(device, 3);
        Play.tapButton(device, 0);
        assertEquals(2, Play.dialog().layer);
        // Level 3 stays locked; Yes on the layer 2 dialog opens the store with state 210.
        assertTrue(select.levelBlocks[2].locked);
        Play.tapButton(device, 0);
        device.waitMs(1000);
        assertTrue(Play.current() instanceof StoreScreen);
        assertEquals(210, GameManager.currentState);
    }

    @Test
    public void level1RunToTheClearScreenSavesItsStarsAndUnlocksLevel2() {
        DeviceRunner device = Play.levelSelect(Play.menu());
        GameScreen game = Play.openLevel(device, 1);
        assertEquals(601, GameScreen.levelMode);
        assertEquals("1", PrefStore.getValue("LAST_PLAYED_LEVEL"));
        assertEquals(4, game.totalStars);

        device.key("DPAD_RIGHT");
        // By x 1040 the three stars at 384-575 are taken, so 100 + 3 = 103, and the jump at that
        // point clears the hurdle at 1152.
        Play.until(device, 200, () -> Play.playerX() >= 1040);
        assertEquals(3, LevelData.levelStars);
        assertEquals(103, StarCounter.starsCollected);
        device.key("DPAD_UP");
        // Steps up to 600 times until the clear panel shows.
        Play.until(device, 600, () -> game.panel == GameScreen.PANEL_CLEAR);

        // the trophy; the high star reached from the spring counts twice under the double-stars
        // power-up, paid when the level ends
        assertEquals(1, LevelData.levelTrophies);
        assertEquals(5, LevelData.levelStars);
        // the checkpoint flag at 1536 became the place to come back to
        assertTrue(game.spawnScrollX > 1000);
        assertFalse(Skater.isPlayerDead());
        assertArrayEquals(new boolean[] {true, true, true}, game.starsEarned);
        // Level 1's character becomes '3', and the stored total is 100 + 5 = 105 once the level's
        // stars are paid.
        assertEquals(" 340000000", PrefStore.getValue("s0"));
        assertEquals("2", PrefStore.getValue("lastUnlockLevel"));
        assertEquals("105", PrefStore.getValue("StarsCollected"));

        // Next, at 600,404, opens level 2 on a new GameScreen, and LAST_PLAYED_LEVEL follows.
        device.waitMs(500).tap(600, 404);
        Play.until(device, 400, () -> Play.current() instanceof GameScreen && Play.current() != game);
        assertEquals(2, LevelData.levelIndex);
        assertEquals("2", PrefStore.getValue("LAST_PLAYED_LEVEL"));
    }

    @Test
    public void thePowerUpWorksUntilTheFall() {
        DeviceRunner device = Play.levelSelect(Play.menu());
        Play.openLevel(device, 1);
        // the skater switches between skating and pushing at once
        com.esotericsoftware.spine.AnimationStateData mixes = Skater.instance.controller.scene.stateData;
        // A 0.001 s mix between _skating and _push makes the switch practically instant; 0.0001 is
        // the tolerance.
        assertEquals(0.001f, mixes.getMix(mixes.getSkeletonData().findAnimation("_skating"),
                mixes.getSkeletonData().findAnimation("_push")), 0.0001f);
        device.key("DPAD_RIGHT");
        // By x 720 the double-stars power-up at 640 has been taken and its display is visible.
        Play.until(device, 200, () -> Play.playerX() >= 720);
        // double stars taken at 640
        assertTrue(GameConstants.doubleStarsActive);
        assertTrue(PowerUpHud.visible);

        // Without a jump the hurdle kills the player, and the power-up ends with that life.
        Play.until(device, 200, () -> Skater.isPlayerDead());
        Play.until(device, 200, () -> !Skater.isPlayerDead());
        assertFalse(GameConstants.doubleStarsActive);
    }

    @Test
    public void survivalGameOverKeepsTheTopScoreAndRestarts() {
        DeviceRunner device = Play.menu();
        // Play, then the survival choice, starts mode 602 on level index 0.
        device.tap(400, 300).waitMs(1000).tap(530, 300);
        GameScreen game = Play.running(device);
        assertEquals(602, GameScreen.levelMode);
        assertEquals(0, LevelData.levelIndex);

        device.key("DPAD_RIGHT");
        // The hurdle ends the survival run; the final score becomes the top score both in memory
        // and in the stored text.
        Play.until(device, 600, () -> game.panel == GameScreen.PANEL_GAME_OVER);
        assertTrue(game.finalScore > 0);
        assertEquals(game.finalScore, GameManager.topScore);
        assertEquals("" + game.finalScore, PrefStore.getValue("topScore"));

        // Restart at 200,426 opens a new survival screen, still mode 602 with index 0.
        device.waitMs(500).tap(200, 426);
        Play.until(device, 400, () -> Play.current() instanceof GameScreen && Play.current() != game);
        assertEquals(602, GameScreen.levelMode);
        assertEquals(0, LevelData.levelIndex);
    }

    @Test
    public void pauseResumeMoveTheButtonsRestartAndQuit() {
        DeviceRunner device = Play.levelSelect(Play.menu());
        GameScreen game = Play.openLevel(device, 1);
        device.key("DPAD_RIGHT").frames(20);

        // Pause at 748,48 keeps the player's x the same over ten frames, and resume at 400,126
        // lets it move on.
        device.tap(748, 48).waitMs(500);
        assertEquals(GameScreen.PANEL_PAUSE, game.panel);
        float x = Play.playerX();
        device.frames(10);
        assertEquals(x, Play.playerX(), 0);
        device.tap(400, 126).frames(5);
        assertEquals(GameScreen.PANEL_NONE, game.panel);
        assertTrue(Play.playerX() > x);

        // the app goes to the background and comes back: the level waits paused
        device.pause();
        device.resume().waitMs(500);
        assertEquals(GameScreen.PANEL_PAUSE, game.panel);

        // the control layout: the push button is dragged up and kept
        device.tap(720, 46).frames(2);
        assertEquals(GameScreen.PANEL_CONTROLS, game.panel);
        // The drag moves the push button on the layout panel, and back at 50,450 returns to pause
        // with both control positions stored as text.
        device.drag(160, 408, 300, 300).tap(50, 450);
        assertEquals(GameScreen.PANEL_PAUSE, game.panel);
        assertEquals("252.0,252.0", PrefStore.getValue("RightArrowPoints"));
        assertEquals("592.0,360.0", PrefStore.getValue("UpArrowPoints"));

        // Restart at 400,234 opens a new screen on level 1, and a tap at 300,300 then moves the
        // player past x 200.
        device.waitMs(500).tap(400, 234);
        Play.until(device, 400, () -> Play.current() instanceof GameScreen && Play.current() != game);
        GameScreen restarted = (GameScreen) Play.current();
        assertEquals(1, LevelData.levelIndex);
        device.frames(5).tap(300, 300).frames(10);
        assertTrue(Play.playerX() > 200);

        // Quit at 400,342 returns to the menu and clears GameScreen.instance; the local reference
        // to the restarted screen still holds it.
        device.tap(748, 48).waitMs(500).tap(400, 342);
        Play.until(device, 300, () -> Play.current() instanceof MainMenuView);
        assertNull(GameScreen.instance);
        assertNotNull(restarted);
    }

    @Test
    public void anExtraLifeAndAPlacedCheckpoint() {
        // 1000 seeded stars pay for both purchases: the life leaves 800.
        Play.seed("StarsCollected", "1000");
        DeviceRunner device = Play.levelSelect(Play.menu());
        GameScreen game = Play.openLevel(device, 1);

        // Key J opens the buy-life dialog, and Yes raises lives from 3 to 4.
        device.key("J");
        assertEquals(GameScreen.BUY_LIFE_DIALOG, Play.dialog().layer);
        Play.tapButton(device, 0);
        assertEquals("4", PrefStore.getValue("life_of_player"));
        assertEquals(4, LevelData.storedLives);
        assertEquals(800, StarCounter.starsCollected);

        // The tap at 40,90 buys a checkpoint and stores 1; key K later places it at the player's x
        // of at least 500 and stores 0.
        device.tap(40, 90);
        assertEquals(GameScreen.BUY_CHECKPOINT_DIALOG, Play.dialog().layer);
        Play.tapButton(device, 0);
        assertEquals("1", PrefStore.getValue("check_point"));

        device.key("DPAD_RIGHT");
        Play.until(device, 100, () -> Play.playerX() >= 500);
        device.key("K");
        assertEquals("0", PrefStore.getValue("check_point"));
        float placed = game.checkpointPos.x;
        assertTrue(placed >= 500);

        // Dying costs one of the 4 lives, and the player comes back within 20 units of the placed
        // checkpoint rather than at the level start.
        Play.until(device, 200, () -> Skater.isPlayerDead());
        assertEquals("3", PrefStore.getValue("life_of_player"));
        Play.until(device, 200, () -> !Skater.isPlayerDead());
        assertEquals(placed, Play.playerX(), 20);
    }

    @Test
    public void reviveForStarsThenForAVideoThenGiveUp() {
        // With one life and 1000 stars, the death at the hurdle leads to the revive dialog instead
        // of a game over.
        Play.seed("life_of_player", "1", "StarsCollected", "1000");
        DeviceRunner device = Play.levelSelect(Play.menu());
        GameScreen game = Play.openLevel(device, 1);

        runIntoTheHurdle(device);
        assertEquals(GameConstants.stateOver, game.screenState);
        device.waitMs(500);
        assertNotNull(game.reviveDialog);
        // Reviving for stars at 470,240: with the three early stars taken, 1003 drops to 503, so
        // this revive costs 500.
        device.tap(470, 240).waitMs(800);
        assertEquals(GameScreen.STATE_PLAYING, game.screenState);
        assertNull(game.reviveDialog);
        assertEquals(1, LevelData.storedLives);
        assertEquals("503", PrefStore.getValue("StarsCollected"));

        runIntoTheHurdle(device);
        // Reviving for a video at 330,240 is counted in reviveCount and leaves the stored lives at
        // 1.
        device.waitMs(500).tap(330, 240).waitMs(2000);
        assertEquals(GameScreen.STATE_PLAYING, game.screenState);
        assertEquals(1, ReviveDialog.reviveCount);
        assertEquals("1", PrefStore.getValue("life_of_player"));

        runIntoTheHurdle(device);
        // Giving up at 400,325 shows the failed panel, and 408,404 returns to the menu.
        device.waitMs(500).tap(400, 325).waitMs(500);
        assertEquals(GameScreen.PANEL_FAILED, game.panel);
        device.tap(408, 404);
        Play.until(device, 300, () -> Play.current() instanceof MainMenuView);
    }

    @Test
    public void aVideoPowerUpGivesItsLifeOnceTheVideoIsWatched() {
        DeviceRunner device = Play.levelSelect(Play.menu());
        Play.openLevel(device, 1);
        device.key("DPAD_RIGHT");
        // it floats one row up: a jump takes it
        Play.until(device, 100, () -> Play.playerX() >= 600);
        // A jump at x 600 takes the video power-up one row up at 704; the ad freezes play, and the
        // fourth life is stored only once the video ends.
        device.key("DPAD_UP");
        Play.until(device, 30, () -> GameManager.adShowing);
        float x = Play.playerX();
        device.frames(10);
        assertEquals(x, Play.playerX(), 0);
        assertEquals("3", PrefStore.getValue("life_of_player"));
        Play.until(device, 200, () -> "4".equals(PrefStore.getValue("life_of_player")));
        assertEquals(4, LevelData.storedLives);
    }

    @Test
    public void tenStuntsInALevelUnlockTheAchievement() {
        // s0 and lastUnlockLevel unlock level 2, and signIn lets the achievement be unlocked.
        Play.seed("s0", " 140000000", "lastUnlockLevel", "2");
        DeviceRunner device = Play.menu().signIn();
        Play.levelSelect(device);
        Play.openLevel(device, 2);
        device.key("DPAD_RIGHT");
        // each spring sends the player high: a jump there, then a stunt
        for (int i = 0; i < 1000 && Skater.stuntsSinceReset < 10; i++) {
            Skater player = GameScreen.player;
            if (!player.grounded && player.nearLanding && !player.stunted && player.velocity.y >= -10) {
                device.key("DPAD_UP");
            } else {
                device.frame();
            }
        }
        assertEquals(10, Skater.stuntsSinceReset);
        // Ten stunts in the level put the achievement id into the client's unlocked set.
        assertTrue(AchievementsClient.unlocked.contains("ACHIEVEMENT_ID_PLACEHOLDER"));
    }
}

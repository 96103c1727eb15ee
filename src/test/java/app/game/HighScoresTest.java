/*
 * Checks the global high-score table and the UUID that scores are kept under, driving the app on a
 * simulated device. A shared helper plays a survival run into the first hurdle until the game-over
 * panel appears, then opens the high scores. One test checks the ranking against a local server
 * seeded with a higher score. Another points the scores URL at a missing page to get the retry. A
 * third taps out the UUID seed.
 */
package app.game;

import static app.Play.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.Play;
import app.core.PrefStore;
import device.DeviceRunner;
import device.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Global high scores (207) and the UUID they are kept under. */
@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

    @Test
    public void survivalScoreIsPostedAndComesBackRankedInTheTable() {
        LocalServer server = LocalServer.start();
        // A higher score under another UUID, so the player's own score must rank second.
        server.post("someone-else", "ann", 1000000);
        DeviceRunner device = scoresAfterASurvivalRun();
        // Steps up to 300 times until the high-score view reports its scores as loaded.
        Play.until(device, 300, () -> current() instanceof HighScoresView && ((HighScoresView) current()).scoresReady);

        HighScoresView view = (HighScoresView) current();
        assertTrue(view.scoresReady);
        assertEquals("ann", view.playerNames[0]);
        assertEquals("player", view.playerNames[1]);
        assertEquals(PrefStore.getValue("topScore"), view.playerScores[1]);
        // Rows past the two entries hold empty names.
        assertEquals("", view.playerNames[2]);
        assertEquals("2", view.playerRank);
        assertEquals(PrefStore.getValue("UUID"), server.ranked().get(1).uuid);
    }

    /** Plays survival into the hurdle until the game is over, then taps the high scores. */
    static DeviceRunner scoresAfterASurvivalRun() {
        DeviceRunner device = new DeviceRunner().start().waitMs(4500);
        // Taps play, then the survival choice at 530,300, then waits for the run to start.
        device.tap(400, 300).waitMs(600).tap(530, 300).waitMs(3000);
        // pushing on without a jump runs into the hurdle
        for (int i = 0; i < 75 && !(current() instanceof GameScreen
                && ((GameScreen) current()).panel == GameScreen.PANEL_GAME_OVER); i++) {
            // Each right key is followed by a 200 ms wait, at most 75 tries, about 15 s, to reach
            // the game-over panel.
            device.key("DPAD_RIGHT").waitMs(200);
        }
        // The tap at 712,246 on the game-over panel opens the high scores.
        return device.waitMs(1500).tap(712, 246);
    }

    @Test
    public void aServerErrorEndsTheLoadingWithTheRetry() {
        LocalServer server = LocalServer.start();
        // no such page on the server: it answers 404
        System.setProperty("scores.url", server.url + "/none");
        try {
            DeviceRunner device = scoresAfterASurvivalRun();
            // Waits until loading has ended, whether it succeeded or failed.
            Play.until(device, 300, () -> current() instanceof HighScoresView && !((HighScoresView) current()).loading);
            HighScoresView view = (HighScoresView) current();
            assertTrue(view.retryAvailable);
            assertFalse(view.scoresReady);
        } finally {
            System.setProperty("scores.url", server.url + "/scores");
        }
    }

    @Test
    public void theFirstTapsSeedTheUuidOnce() {
        DeviceRunner device = new DeviceRunner().start().waitMs(4500);
        // Two taps leave no UUID yet; the third creates it, and the expected seed shows each tap
        // appending its x and y digits: 120 and 340, three times.
        device.tap(120, 340).tap(120, 340);
        assertNull(PrefStore.getValue("UUID"));
        device.tap(120, 340);
        String uuid = PrefStore.getValue("UUID");
        assertNotNull(uuid);
        assertEquals("120340120340120340", app.game.core.GameManager.uuidSeed);
        // A fourth tap does not replace the stored UUID, and the in-memory copy matches the stored
        // one.
        device.tap(120, 340);
        assertEquals(uuid, PrefStore.getValue("UUID"));
        assertEquals(uuid, app.game.core.GameManager.uuid);
    }
}

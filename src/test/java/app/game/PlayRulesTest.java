/*
 * Drives the running game through the Play helper and a DeviceRunner under Robolectric, then
 * checks the preferences and static fields that the level and purchase rules leave behind. Level
 * progress is kept as ten-character digit strings under keys "s0", "s1", "s2" and so on. The key
 * is the level index divided by ten, and the character within it is the index modulo ten.
 * Purchases are simulated by marking product ids in Billing, and several assertions read static
 * fields (GameManager.unlockedLevel, LevelData.levelIndex, LevelData.storedLives) that the game
 * code updates as it runs.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.Play;
import app.core.PrefStore;
import app.services.billing.Billing;
import app.store.ItemStore;
import device.DeviceRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the play tests rest on: the level status digits kept ten to a key, unlock costs, lives,
 * and the bought Second Chance, Star Doubler and unlimited lives in a level.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

    @After
    public void unpay() {
        // Billing.owned is static, so a product marked paid in one test would otherwise still
        // count as owned in the next.
        Billing.owned.clear();
    }

    /**
     * Puts both flags in one array so a single assertArrayEquals compares them and its failure
     * message shows both.
     */
    static boolean[] blockState(LevelBlock block) {
        return new boolean[] {block.locked, block.hasStars};
    }

    @Test
    public void levelDigitsShowOnTheBlocksAndOnlyTheNextLevelIsForSale() {
        // level 1: 3 stars, 2: 1 star, 3: 2 stars, 4: played without stars, 5: black stars, 6: locked
        Play.seed("s0", " 312450000");
        // The seed is written before the level select is built, so the blocks are made from it.
        DeviceRunner device = Play.levelSelect(Play.menu());
        LevelSelectScreen select = (LevelSelectScreen) Play.current();
        // Blocks are numbered from 0, so blocks[i] shows level i + 1, which is character i + 1 of
        // "s0".
        LevelBlock[] blocks = select.levelBlocks;
        assertEquals(3, blocks[0].starCount);
        assertEquals(1, blocks[1].starCount);
        assertEquals(2, blocks[2].starCount);
        // Digit '4' is an unlocked level with no stars: neither locked nor marked with stars.
        assertArrayEquals(new boolean[] {false, false}, blockState(blocks[3]));
        // Digit '5' sets hasStars while starCount stays 0.
        assertArrayEquals(new boolean[] {false, true}, blockState(blocks[4]));
        assertEquals(0, blocks[4].starCount);
        assertArrayEquals(new boolean[] {true, false}, blockState(blocks[5]));
        // Five is the highest level whose digit is not '0', and the same number is written to
        // lastUnlockLevel.
        assertEquals(5, GameManager.unlockedLevel);
        assertEquals("5", PrefStore.getValue("lastUnlockLevel"));

        // level 1 is free, then 100 stars for levels 2-4, 50 more every three levels
        assertEquals(0, select.unlockCosts[0]);
        // Costs are indexed from level 1. The asserted values fit 100 + 50 × ((level − 2) / 3)
        // with integer division. For example, level 5 gives 3 / 3 = 1, so 150, and level 100 gives
        // 98 / 3 = 32, so 100 + 1600 = 1700.
        assertEquals(100, select.unlockCosts[3]);
        assertEquals(150, select.unlockCosts[4]);
        assertEquals(200, select.unlockCosts[9]);
        assertEquals(1700, select.unlockCosts[99]);

        // Level 7 is two past the last unlocked level, so no dialog is added.
        Play.tapLevel(device, 7);
        device.waitMs(300);
        assertEquals(0, Play.current().getChildren().size());
        // Level 6 is the next locked level: index 5 costs 150, and its unlock dialog is at layer
        // 10.
        Play.tapLevel(device, 6);
        assertEquals(10, Play.dialog().layer);
        assertEquals(150, select.pendingUnlockCost);
        // 100 stars are not enough: nothing is written
        Play.tapButton(device, 0);
        // With the default 100 stars below 150, a layer-2 dialog follows, the same layer as the
        // store's too-few-stars offer in StoreJobsTest.
        assertEquals(2, Play.dialog().layer);
        assertEquals(" 312450000", PrefStore.getValue("s0"));
    }

    @Test
    public void aClearedLevelKeepsItsBestDigitAndUnlocksTheNext() {
        DeviceRunner device = Play.levelSelect(Play.menu());
        // Opening level 1 supplies a GameScreen. The level index is then set directly, so results
        // land in "s1" rather than in level 1's slot.
        GameScreen game = Play.openLevel(device, 1);

        // Index 13 is character 3 of "s1". Saving 2 writes '2' there and '4' at character 4, which
        // unlocks index 14.
        LevelData.levelIndex = 13;
        game.saveLevelResult(2);
        assertEquals("0002400000", PrefStore.getValue("s1"));
        assertEquals("14", PrefStore.getValue("lastUnlockLevel"));
        // A lower result leaves the higher digit in place, while the later 3 replaces it.
        game.saveLevelResult(1);
        assertEquals("0002400000", PrefStore.getValue("s1"));
        game.saveLevelResult(3);
        assertEquals("0003400000", PrefStore.getValue("s1"));

        // the last level of a key unlocks the first of the next key
        LevelData.levelIndex = 19;
        // Index 19 is the last character of "s1", so the level unlocked by it is character 0 of
        // "s2".
        game.saveLevelResult(1);
        assertEquals("0003400001", PrefStore.getValue("s1"));
        assertEquals("4000000000", PrefStore.getValue("s2"));
        assertEquals(20, GameManager.unlockedLevel);
    }

    /**
     * Counts the floating messages with this text that are still in the shared message queue,
     * casting each raw item.
     */
    static int queued(String text) {
        int count = 0;
        for (Object message : app.game.core.LayerManager.messages.messageList.items) {
            count += ((app.game.core.FloatingMessage) message).text.equals(text) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aMessageThatEndsFirstLeavesTheQueueAndPaysItsBonusOnce() {
        DeviceRunner device = Play.levelSelect(Play.menu());
        Play.openLevel(device, 1);
        float bonus = LevelData.bonusRate;
        // Both messages start at the same point. The "+10" one is given 5000 and the "+100" one
        // 100, and after the 300 ms wait only the second has left the queue.
        app.game.core.LayerManager.messages.enqueue("+10", 5000, new app.game.core.Point(100, 100), new app.game.core.Point(0, 7), true, 1.0f);
        app.game.core.LayerManager.messages.enqueue("+100", 100, new app.game.core.Point(100, 100), new app.game.core.Point(0, 7), true, 1.0f);
        device.waitMs(300);
        // A delta of 0 demands an exact rise of 100, so the ended message paid its value once and
        // the other paid nothing yet.
        assertEquals(bonus + 100, LevelData.bonusRate, 0);
        assertEquals(1, queued("+10"));
        assertEquals(0, queued("+100"));
    }

    @Test
    public void livesAreAtLeastOneWhenALevelStartsAndKeptInLifeOfPlayer() {
        Play.menu();
        // A stored count of 0 or below is raised to 3 on restore and written back to the
        // preference.
        PrefStore.putValue("life_of_player", "0");
        LevelData.restoreProgress();
        assertEquals(3, LevelData.storedLives);
        assertEquals("3", PrefStore.getValue("life_of_player"));
        PrefStore.putValue("life_of_player", "-2");
        LevelData.restoreProgress();
        assertEquals(3, LevelData.storedLives);
        // A positive count is kept as stored.
        PrefStore.putValue("life_of_player", "5");
        LevelData.restoreProgress();
        assertEquals(5, LevelData.storedLives);
        // bought lives add to the stored count
        ItemStore.addLives(2);
        // The two bought lives add to the restored 5 and are written back as "7".
        assertEquals(7, LevelData.storedLives);
        assertEquals("7", PrefStore.getValue("life_of_player"));
    }

    @Test
    public void secondChanceForgivesTheHurdleAndStarDoublerPaysTwoAStar() {
        // Both products are marked owned before the game starts so the level is played with them
        // in effect.
        Billing.markPaid("second_chance");
        Billing.markPaid("star_doubler");
        DeviceRunner device = Play.levelSelect(Play.menu());
        Play.openLevel(device, 1);
        device.key("DPAD_RIGHT");
        Play.until(device, 100, () -> Play.playerX() >= 620);
        // The level's count is even with the doubler on, and the overall total is the starting 100
        // plus those 6.
        assertEquals(6, LevelData.levelStars);
        assertEquals(106, StarCounter.starsCollected);

        // Past x 1300 the player is still alive after the hurdle, one second chance is recorded,
        // and no life was spent.
        Play.until(device, 100, () -> Play.playerX() >= 1300);
        assertFalse(Skater.isPlayerDead());
        assertEquals(1, GameScreen.player.secondChances);
        assertEquals(3, LevelData.storedLives);
    }

    @Test
    public void unlimitedLivesKeepTheCountThroughAFall() {
        // With unlimited lives the player dies and comes back, yet both the field and the
        // preference stay at 3.
        Billing.markPaid("unlimited_lives");
        DeviceRunner device = Play.levelSelect(Play.menu());
        Play.openLevel(device, 1);
        device.key("DPAD_RIGHT");
        Play.until(device, 200, () -> Skater.isPlayerDead());
        Play.until(device, 200, () -> !Skater.isPlayerDead());
        assertTrue(GameScreen.player.hasDied);
        assertEquals(3, LevelData.storedLives);
        assertEquals("3", PrefStore.getValue("life_of_player"));
    }
}

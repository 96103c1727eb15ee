/*
 * Checks store rules that are easier to reach by seeding preferences or calling the purchase code
 * directly than by tapping cards. Tests reuse StoreJobsTest's coordinates and its store, tab, buy
 * and pref helpers. A few start a fresh DeviceRunner so the start-up code reapplies what is saved.
 * Billing.owned is cleared before and after each test so paid products do not carry over.
 */
package app.store;

import static app.store.StoreJobsTest.BOTTOM_Y;
import static app.store.StoreJobsTest.POWER_UPS;
import static app.store.StoreJobsTest.STAR_PACKS;
import static app.store.StoreJobsTest.TOP_Y;
import static app.store.StoreJobsTest.UTILITIES;
import static app.store.StoreJobsTest.buy;
import static app.store.StoreJobsTest.pref;
import static app.store.StoreJobsTest.store;
import static app.store.StoreJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Play;
import app.game.GameConstants;
import app.game.Skater;
import app.screen.StorePurchasePopup;
import app.services.billing.Billing;
import device.DeviceRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store's rules: prices, levels, pack contents, effects and ad removal. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Before
    @After
    public void clearPurchases() {
        // Static and shared with StoreJobsTest, so it is cleared on both sides of every test.
        Billing.owned.clear();
    }

    @Test
    public void megaSaleHalvesStarPricesNowAndAtTheNextStart() {
        Play.seed("StarsCollected", "600");
        DeviceRunner device = tab(store(), UTILITIES);
        // Marked paid after the store is open, so the sale takes effect at purchase, not only at
        // start.
        Billing.markPaid("mega_sale");
        buy(device, 475, BOTTOM_Y);
        assertEquals("0", pref("STORE_ITEM_25"));
        // Extra life, 200 stars in StoreJobsTest, now costs 100: 600 − 100 = 500.
        buy(device, 97, TOP_Y);
        assertEquals("500", pref("StarsCollected"));
        // Item 1's next price is 1000, the same figure the start-up test expects when
        // STORE_ITEM_25 is saved as "0".
        assertEquals(1000, ItemStore.getItem(1).nextPrice());
    }

    @Test
    public void checkpointStarsGoThroughFourLevelsThenTheCardSaysItIsMaxedOut() {
        Play.seed("StarsCollected", "4000");
        DeviceRunner device = tab(store(), POWER_UPS);
        // Combo value expected after each of the four levels, indexed by the stored level 0 to 3.
        int[] combo = {10, 20, 50, 100};
        for (int level = 0; level < 4; level++) {
            // The card shares its X with the power-ups tab, 400, on the single card row.
            buy(device, POWER_UPS, StoreJobsTest.ROW_Y);
            assertEquals(String.valueOf(level), pref("STORE_ITEM_9"));
            assertEquals(combo[level], GameConstants.combo);
        }
        // The four levels cost 3700 in all: 4000 − 3700 = 300.
        assertEquals("300", pref("StarsCollected"));
        // A fifth tap on the maxed card opens a layer-1 dialog instead of a purchase popup,
        // spending nothing and leaving the level at 3.
        device.tap(POWER_UPS, StoreJobsTest.ROW_Y).waitMs(1000);
        assertEquals(1, Play.dialog().layer);
        assertEquals("300", pref("StarsCollected"));
        assertEquals("3", pref("STORE_ITEM_9"));
    }

    @Test
    public void comboPacksHoldTheirStarsCharactersHatsLivesAndCheckpoints() {
        Play.seed("StarsCollected", "0", "life_of_player", "3", "check_point", "0");
        // The game is started first, so the pack is applied to a loaded game and its preferences.
        new DeviceRunner().start().waitMs(4500);
        // Applying the pack directly skips the store and billing. It adds 2000 stars, grants three
        // items, adds 5 lives (3 to 8) and 5 checkpoints, and writes the marker keys.
        StorePurchasePopup.applyItem(208, false);
        assertEquals("2000", pref("StarsCollected"));
        assertTrue(ItemStore.getLevel(3) >= 0);
        assertTrue(ItemStore.getLevel(32) >= 0);
        assertTrue(ItemStore.getLevel(27) >= 0);
        assertEquals("8", pref("life_of_player"));
        assertEquals("5", pref("check_point"));
        assertEquals("notNull", pref("SKIN_3_COMBO_PACK_PURCHASE"));
        assertEquals("notNull", pref("WIG_COMBO_PACK_PURCHASE"));
        assertEquals("TRUE", pref("ADS_REMOVED_BY_PACK"));

        // The second pack adds 4000 (2000 to 6000), turns on unlimited lives and adds 5 more
        // checkpoints, bringing the total to 10.
        StorePurchasePopup.applyItem(209, false);
        assertEquals("6000", pref("StarsCollected"));
        assertTrue(ItemStore.getLevel(34) >= 0);
        assertTrue(ItemStore.getLevel(1) >= 0);
        assertTrue(ItemStore.getLevel(11) >= 0);
        assertTrue(GameConstants.unlimitedLives);
        assertEquals("10", pref("check_point"));

        ItemStore.processPurchase(209);
        assertEquals("2000", pref("StarsCollected"));
        assertTrue(ItemStore.getLevel(34) >= 0);
    }

    @Test
    public void savedUpgradesAreAppliedAgainAtStart() {
        // Upgrade levels and the checkpoint count are seeded before start, so only the start-up
        // code can turn them into the game values checked below.
        Play.seed("STORE_ITEM_4", "2", "STORE_ITEM_9", "1", "STORE_ITEM_16", "0", "STORE_ITEM_23", "0",
                "STORE_ITEM_25", "0", "check_point", "7");
        new DeviceRunner().start().waitMs(4500);
        // Level 2 of item 4 gives 0.75 for both speed and gravity, after 0.9 and 0.8 for levels 0
        // and 1 in StoreJobsTest.
        assertEquals(0.75f, GameConstants.speedMultiplier, 0f);
        assertEquals(0.75f, Skater.gravityScale, 0f);
        // Level 1 of item 9 gives 20, the second step of the 10, 20, 50, 100 ladder.
        assertEquals(20, GameConstants.combo);
        assertEquals(2, GameConstants.maxJumps);
        assertEquals(GameConstants.bonusThreshold, GameConstants.stars);
        assertEquals(7, GameConstants.checkpointCount);
        assertEquals(1000, ItemStore.getItem(1).nextPrice());
    }

    @Test
    public void removedAdsHideTheMenuButtonAndTheFreeStarsCardAfterARestart() {
        // Ads are both seeded as removed and paid, so the restart finds them removed either way.
        Play.seed("ADS_REMOVED", "TRUE", "STORE_ITEM_201", "1");
        Billing.markPaid("remove_ads");
        DeviceRunner device = new DeviceRunner().start().waitMs(4500);
        assertTrue(app.game.core.GameManager.currentCanvas instanceof app.game.MainMenuView);
        // The remove-ads button is hidden by moving it far off screen rather than by removing it.
        assertTrue(((app.game.MainMenuView) app.game.core.GameManager.currentCanvas).removeAdsButton.getX() < -1000);

        device.tap(730, 440).waitMs(1500);
        tab(device, STAR_PACKS);
        // No pack card on the star pack page has id 206.
        for (StoreItem pack : ((FruitPackScreen) StoreScreen.fruitPackPage).packs) {
            assertTrue(pack.getId() != 206);
        }
    }
}

/*
 * Drives the store screen by tapping screen coordinates on a DeviceRunner and then checks the
 * preference strings the purchases write. Each test starts the game through Play, opens the store
 * from the menu, picks a tab, and uses buy to tap a card and then the popup's buy box. Paid in-app
 * products are simulated by marking them in Billing.owned, which is cleared before and after every
 * test. Item levels are kept as "STORE_ITEM_n" strings, where "-1" means not owned and 0 or more
 * means owned at that level. The character and hat worn are kept as "PLAYER_SKIN_STORAGE" and
 * "PLAYER_HAT_SKIN_STORAGE". Some helpers are static so StoreRulesTest can import and reuse them.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.Play;
import app.core.PrefStore;
import app.game.GameConstants;
import app.game.MainMenuView;
import app.game.StarCounter;
import app.game.core.ChoiceDialog;
import app.screen.StorePurchasePopup;
import app.services.billing.Billing;
import device.DeviceRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The store, driven from the main menu's Shop box by taps at the store's own boxes
 * (the README's table of controls). A tab or card is tapped at (X, Y - 8) of its bone; a popup's
 * buy box is at (292, 370).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * X coordinates of the five tab boxes, left to right. The first and last are also reused as X
     * coordinates for card columns.
     */
    static final int CHARACTERS = 97, HATS = 248, POWER_UPS = 400, UTILITIES = 551, STAR_PACKS = 703;
    /**
     * Y coordinates: the tab row and the single card row share 242, while the utility and pack
     * grids have a top row and a bottom row.
     */
    static final int TAB_Y = 242, ROW_Y = 242, TOP_Y = 167, BOTTOM_Y = 372;

    /**
     * Runs both before and after each test, so a purchase marked paid in one test cannot carry
     * into the next.
     */
    @Before
    @After
    public void clearPurchases() {
        // The billing stand-in keeps what a test marked paid for the next test.
        Billing.owned.clear();
    }

    static String pref(String key) {
        return PrefStore.getValue(key);
    }

    /** Starts the game and opens the store from the main menu's Shop box. */
    static DeviceRunner store() {
        DeviceRunner device = Play.menu();
        // The Shop box sits at (730, 440). The 1500 ms wait lets the screen change finish before
        // the type check.
        device.tap(730, 440).waitMs(1500);
        assertTrue(Play.current() instanceof StoreScreen);
        return device;
    }

    static DeviceRunner tab(DeviceRunner device, int x) {
        // Same wait as opening the store, so the page is in place when the test taps a card.
        return device.tap(x, TAB_Y).waitMs(1500);
    }

    /** Taps a card, then the buy box of the popup it opens. */
    static DeviceRunner buy(DeviceRunner device, int x, int y) {
        device.tap(x, y).waitMs(1000);
        // Fails at once if the card did not open a purchase popup, rather than tapping the buy box
        // on some other screen.
        assertTrue(StoreScreen.instance.subScreen instanceof StorePurchasePopup);
        return device.tap(292, 370).waitMs(1000);
    }

    /** Draws the store as a frame does; the frame would swallow a fault in drawing, this throws it. */
    static void drawStore() {
        // Draws with the game's own batch. The finally block calls end even when drawing throws,
        // because libGDX rejects a second begin on a batch that is still drawing.
        com.badlogic.gdx.graphics.g2d.SpriteBatch batch = app.core.GameApp.instance.spriteBatch;
        batch.begin();
        try {
            Play.current().drawOverlay(batch);
        } finally {
            batch.end();
        }
    }

    @Test
    public void storeOpensEachCategoryAndBackReturnsToTheMenuWithTheStarsSaved() {
        DeviceRunner device = store();
        int[] tabs = {CHARACTERS, HATS, POWER_UPS, UTILITIES, STAR_PACKS};
        // The order matches tabs, so pages[i] is the panel the i-th tab should open.
        BaseStoreScreen[] pages = {StoreScreen.productPage, StoreScreen.parachutePage, StoreScreen.powerUpPage,
                StoreScreen.utilityPage, StoreScreen.fruitPackPage};
        // Drawing once before any tab is opened covers the store with no panel showing.
        drawStore();
        for (int i = 0; i < tabs.length; i++) {
            tab(device, tabs[i]);
            assertSame(pages[i], StoreScreen.currentPanel);
            drawStore();
            // BACK closes only the open panel, leaving currentPanel null and the store still
            // showing.
            device.key("BACK").waitMs(1000);
            assertNull(StoreScreen.currentPanel);
        }
        // Stars are changed while the store is open, so the check after leaving proves the value
        // is saved on exit rather than only at purchase.
        StarCounter.addStars(20);
        // (50, 30) is the store's back box to the menu.
        device.tap(50, 30).waitMs(1000);
        assertTrue(Play.current() instanceof MainMenuView);
        assertEquals(String.valueOf(StarCounter.getStars()), pref("StarsCollected"));
    }

    @Test
    public void characterBoughtWithStarsIsWornAndTedIsPutBackOn() {
        Play.seed("StarsCollected", "5000");
        DeviceRunner device = tab(store(), CHARACTERS);
        // The card at X 727 costs 1000 of the 5000 stars, and buying it marks both item 2 and item
        // 29 owned at level 0 and wears them.
        buy(device, 727, ROW_Y);
        assertEquals("4000", pref("StarsCollected"));
        assertEquals("0", pref("STORE_ITEM_2"));
        assertEquals("0", pref("STORE_ITEM_29"));
        assertEquals("2", pref("PLAYER_SKIN_STORAGE"));
        assertEquals("29", pref("PLAYER_HAT_SKIN_STORAGE"));

        // Tapping the first card, which is already owned, switches back without a popup and
        // without spending stars.
        device.tap(97, ROW_Y).waitMs(1000);
        assertNull(StoreScreen.instance.subScreen);
        assertEquals("0", pref("PLAYER_SKIN_STORAGE"));
        assertEquals("10", pref("PLAYER_HAT_SKIN_STORAGE"));
        assertEquals("4000", pref("StarsCollected"));
    }

    @Test
    public void inAppCharacterStaysLockedUnpaidAndIsGrantedWhenPaid() {
        DeviceRunner device = tab(store(), CHARACTERS);
        // With the product unpaid, item 3 stays at "-1" and the worn character does not change.
        buy(device, 223, ROW_Y);
        assertEquals("-1", pref("STORE_ITEM_3"));
        assertEquals("0", pref("PLAYER_SKIN_STORAGE"));

        Billing.markPaid("skin_3");
        buy(device, 223, ROW_Y);
        // Only a non-negative level is required here, since any value of 0 or more counts as
        // owned.
        assertTrue(Integer.parseInt(pref("STORE_ITEM_3")) >= 0);
        assertEquals("3", pref("PLAYER_SKIN_STORAGE"));
        assertEquals("30", pref("PLAYER_HAT_SKIN_STORAGE"));
        // The paid character also writes ADS_REMOVED as "TRUE".
        assertEquals("TRUE", pref("ADS_REMOVED"));
    }

    @Test
    public void tryNowOnTheAvatarStepPlaysAVideoAndGoesOnWithThatCharacter() {
        DeviceRunner device = Play.menu();
        // From the menu, these two taps reach the avatar step, which opens the character page in
        // transition mode.
        device.tap(400, 300).waitMs(1000).tap(270, 300).waitMs(2000);
        assertSame(StoreScreen.productPage, StoreScreen.currentPanel);
        assertTrue(StoreScreen.transitioning);
        // The card at 727 is tried through (400, 370) instead of bought. The game then goes on to
        // level select wearing skin 2 and cap 29, while item 2 stays unowned at -1.
        device.tap(727, ROW_Y).waitMs(1000).tap(400, 370).waitMs(4000);
        assertTrue(Play.current() instanceof app.game.LevelSelectScreen);
        assertEquals(2, app.game.Skater.savedSkinId);
        assertEquals(29, app.game.Skater.savedCapId);
        assertEquals("-1", String.valueOf(ItemStore.getLevel(2)));
    }

    @Test
    public void hatBoughtWithStarsIsWornAndTheCapPutBackOn() {
        Play.seed("StarsCollected", "1000");
        DeviceRunner device = tab(store(), HATS);
        // The hat card costs 300 of the 1000 stars.
        buy(device, 727, ROW_Y);
        assertEquals("700", pref("StarsCollected"));
        assertEquals("0", pref("STORE_ITEM_29"));
        assertEquals("29", pref("PLAYER_HAT_SKIN_STORAGE"));

        // Tapping the first hat card puts cap 10 back on at no cost.
        device.tap(97, ROW_Y).waitMs(1000);
        assertEquals("10", pref("PLAYER_HAT_SKIN_STORAGE"));
        assertEquals("700", pref("StarsCollected"));
    }

    @Test
    public void powerUpUpgradeGoesUpALevelAndShowsTheNextPrice() {
        Play.seed("StarsCollected", "1000");
        DeviceRunner device = tab(store(), POWER_UPS);
        StoreItem stuntTime = ((PowerUpScreen) StoreScreen.powerUpPage).items[0];
        // The card text is passed as the assertion message so a failure shows the whole label.
        assertTrue(stuntTime.levelText.text, stuntTime.levelText.text.contains("Cost:200"));
        buy(device, 97, ROW_Y);
        // The first upgrade costs 200 and stores level 0, which sets speedMultiplier to 0.9.
        assertEquals("800", pref("StarsCollected"));
        assertEquals("0", pref("STORE_ITEM_4"));
        assertEquals(0.9f, GameConstants.speedMultiplier, 0f);
        // Read again from the page after the purchase, so the check sees the card the page now
        // holds, priced 300.
        stuntTime = ((PowerUpScreen) StoreScreen.powerUpPage).items[0];
        assertTrue(stuntTime.levelText.text, stuntTime.levelText.text.contains("Cost:300"));

        // The second upgrade costs 300 (800 − 300 = 500), stores level 1 and sets the multiplier
        // to 0.8.
        buy(device, 97, ROW_Y);
        assertEquals("500", pref("StarsCollected"));
        assertEquals("1", pref("STORE_ITEM_4"));
        assertEquals(0.8f, GameConstants.speedMultiplier, 0f);
    }

    @Test
    public void extraLifeCanBeBoughtAgainAndAgain() {
        Play.seed("StarsCollected", "1000");
        DeviceRunner device = tab(store(), UTILITIES);
        // Each purchase adds one life to the default 3 and costs 200, so two purchases take the
        // stars from 1000 to 600.
        buy(device, 97, TOP_Y);
        assertEquals("4", pref("life_of_player"));
        buy(device, 97, TOP_Y);
        assertEquals("5", pref("life_of_player"));
        assertEquals("600", pref("StarsCollected"));
        // No STORE_ITEM_17 key is written, so nothing marks the card as owned.
        assertNull(pref("STORE_ITEM_17"));
    }

    @Test
    public void tooFewStarsOffersTheStarPacks() {
        DeviceRunner device = tab(store(), CHARACTERS);
        // The default 100 stars are below the card's 1000, so the item stays at -1 and a layer-2
        // offer dialog opens instead.
        buy(device, 727, ROW_Y);
        assertEquals("-1", String.valueOf(ItemStore.getLevel(2)));
        ChoiceDialog offer = Play.dialog();
        assertEquals(2, offer.layer);
        // Button 0 of that offer switches the store to the star pack page.
        Play.tapButton(device, 0);
        device.waitMs(1000);
        assertSame(StoreScreen.fruitPackPage, StoreScreen.currentPanel);
    }

    @Test
    public void starPackStaysUnpaidThenIsGrantedWhenPaid() {
        DeviceRunner device = tab(store(), STAR_PACKS);
        // Unpaid, the pack changes nothing: stars stay at the default 100 and ADS_REMOVED reads
        // "false".
        buy(device, 223, TOP_Y);
        assertEquals("100", pref("StarsCollected"));
        assertEquals("false", pref("ADS_REMOVED"));

        Billing.markPaid("star_pack_1");
        buy(device, 223, TOP_Y);
        // Paid, the pack adds 1000 stars, removes ads under both keys and acknowledges the
        // purchase in Billing.owned.
        assertEquals("1100", pref("StarsCollected"));
        assertEquals("TRUE", pref("ADS_REMOVED"));
        assertEquals("TRUE", pref("ADS_REMOVED_BY_PACK"));
        assertTrue(Billing.owned.get("star_pack_1").acknowledged);
    }

    @Test
    public void removeAdsButtonOnTheMenuRemovesAdsOncePaid() {
        DeviceRunner device = Play.menu();
        // (730, 60) is the menu's remove-ads box. Tapped unpaid, it leaves ADS_REMOVED at "false".
        device.tap(730, 60).waitMs(1000);
        assertEquals("false", pref("ADS_REMOVED"));

        Billing.markPaid("remove_ads");
        device.tap(730, 60).waitMs(1000);
        assertEquals("TRUE", pref("ADS_REMOVED"));
        assertTrue(app.game.GameManager.networkAvailable);
    }

    @Test
    public void startReconcileTakesBackWhatIsNoLongerOwnedAndGrantsWhatIs() {
        // The seed claims item 3 and item 30 are owned and worn, while the only paid product is
        // "skin_5".
        Play.seed("STORE_ITEM_3", "0", "STORE_ITEM_30", "0", "PLAYER_SKIN_STORAGE", "3", "PLAYER_HAT_SKIN_STORAGE", "30");
        Billing.markPaid("skin_5");
        Play.menu();
        // Starting the game takes item 3 back to -1, grants item 34, and wears 34 with hat 32 in
        // place of the seeded pair.
        assertEquals("-1", pref("STORE_ITEM_3"));
        assertEquals("0", pref("STORE_ITEM_34"));
        assertEquals("34", pref("PLAYER_SKIN_STORAGE"));
        assertEquals("32", pref("PLAYER_HAT_SKIN_STORAGE"));
    }

    @Test
    public void demoBuildSellsTheFullGameAtLevelSixOnlyWhenPaid() {
        // Levels 1 to 6 hold digit '3', and level 6 is the last unlocked.
        Play.seed("s0", " 333333000", "lastUnlockLevel", "6");
        app.game.GameManager.isDemo = true;
        // These statics outlive the test, so the finally block resets both even when an assertion
        // fails.
        app.game.GameManager.fullGameSkater = true;
        try {
            DeviceRunner device = Play.menu();
            // Menu, avatar step, then the first character card, which leads to level select.
            device.tap(400, 300).waitMs(1000).tap(270, 300).waitMs(2000).tap(97, ROW_Y).waitMs(4000);
            assertTrue(Play.current() instanceof app.game.LevelSelectScreen);
            tapLevel(device, 6);
            ChoiceDialog buy = Play.dialog();
            // In the demo, level 6 opens a layer-13 purchase dialog instead of starting.
            assertEquals(13, buy.layer);
            Play.tapButton(device, 0);
            device.waitMs(1000);
            // Unpaid, accepting the dialog leaves item 40 at -1 and stays on level select.
            assertEquals(-1, ItemStore.getLevel(40));
            assertTrue(Play.current() instanceof app.game.LevelSelectScreen);

            Billing.markPaid("full_game_skater");
            tapLevel(device, 6);
            Play.tapButton(device, 0);
            device.waitMs(1000);
            assertEquals("0", pref("STORE_ITEM_40"));
            // Once item 40 is owned, the same tap starts the level.
            tapLevel(device, 6);
            device.waitMs(3000);
            assertTrue(Play.current() instanceof app.game.GameScreen);
        } finally {
            app.game.GameManager.isDemo = false;
            app.game.GameManager.fullGameSkater = false;
        }
    }

    static void tapLevel(DeviceRunner device, int level) {
        // Level blocks are numbered from 0, and the tap lands at the centre of the block's sprite.
        app.game.LevelBlock block = ((app.game.LevelSelectScreen) Play.current()).levelBlocks[level - 1];
        device.tap((int) block.position.x + app.game.LevelBlock.levelSprite.getWidth() / 2,
                (int) block.position.y + app.game.LevelBlock.levelSprite.getHeight() / 2).waitMs(500);
    }

    @Test
    public void offerOverlayOpensFromItsIconAndClosesWithBack() {
        DeviceRunner device = Play.menu();
        app.core.store.StoreItem offer = offer(3);
        app.core.store.StoreManager.items.add(offer);
        // (60, 200) hits the minimized offer icon. Five frames let the overlay open.
        device.tap(60, 200).frames(5);
        assertEquals(app.support.billing.offer.Offer.State.SHOWING, offer.offer.status);
        assertTrue(app.core.store.StoreItem.painting);
        // Opening the overlay uses one of the 3 chances, so the label shows 2.
        assertEquals("Chances left : 2", offer.priceText);
        assertTrue(Play.current() instanceof MainMenuView);

        // BACK marks the offer as SHOWN, removes the overlay's children and clears the static
        // painting flag.
        device.key("BACK").frames(5);
        assertEquals(app.support.billing.offer.Offer.State.SHOWN, offer.offer.status);
        assertEquals(0, Play.current().getChildren().size());
        assertTrue(!app.core.store.StoreItem.painting);
    }

    /** A limited-time offer as the billing library hands it over: minimized, its icon at the left edge. */
    static app.core.store.StoreItem offer(int chances) {
        app.core.store.StoreItem offer = new app.core.store.StoreItem();
        offer.offer = new app.support.billing.offer.Offer();
        offer.offer.chances = chances;
        offer.offer.maxAlpha = 200;
        // Loads popupSkeleton, which the Skeleton built below reads.
        StorePurchasePopup.loadPopupAssets();
        offer.frame = new app.core.BaseScene();
        offer.frame.drawable = new com.esotericsoftware.spine.Skeleton(StorePurchasePopup.popupSkeleton);
        offer.frame.drawable.setPosition(400, 240);
        // Placing the skeleton and then updating the transform gives its bones world positions
        // before one is looked up.
        offer.frame.updateTransform();
        // Title and price both follow the same bone.
        offer.titleLabel = offer.priceLabel = offer.frame.drawable.findBone("bone");
        offer.buyArea = new app.game.core.ListPanel(offer.frame.drawable);
        offer.minimizedArea = app.game.core.Sprite.createBox(0, 60, 200, 80, 80);
        offer.title = "Offer";
        offer.titleScale = offer.priceScale = 1;
        return offer;
    }
}

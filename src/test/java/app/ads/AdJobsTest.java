/*
 * Runs the game's ad flows end to end. A rewarded video, started from the menu's TV button or the
 * store's free-stars card, adds 20 stars, saves the new total under StarsCollected and opens a
 * "Thank You" alert. With no active network, the alert says "No Internet Connection" and nothing
 * is paid. An ad covers the way into a level unless remove_ads is owned. Each test waits 4500 ms
 * after start so the splash has given way to the menu.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.core.PrefStore;
import app.game.GameManager;
import app.game.GameScreen;
import app.game.StarCounter;
import app.game.core.ChoiceDialog;
import app.game.core.GameCanvas;
import app.services.billing.Billing;
import app.store.StoreScreen;
import device.DeviceRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Free stars for a video, and interstitials between screens. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /** The game's preference store (PrefStore.init). */
    static final String PREFS = "com.taltavik.SkaterGame";

    /**
     * Returns the first ChoiceDialog child of the current canvas on layer 445, or null when none
     * is open.
     */
    static ChoiceDialog alert() {
        for (GameCanvas child : app.game.core.GameManager.currentCanvas.children.items) {
            if (child instanceof ChoiceDialog && child.layer == 445) {
                return (ChoiceDialog) child;
            }
        }
        return null;
    }

    /**
     * Checks the in-memory count, the saved string and the title of the alert's first text run.
     */
    static void assertPaidTwentyStars(int before) {
        assertEquals(before + 20, StarCounter.getStars());
        assertEquals("" + (before + 20), PrefStore.getValue("StarsCollected"));
        assertNotNull(alert());
        assertEquals("Thank You", alert().titleLabel.runs[0].text);
    }

    @Test
    public void menuTvButtonPaysTwentyStarsAndThanks() {
        DeviceRunner device = new DeviceRunner().start().waitMs(4500);
        int before = StarCounter.getStars();
        device.tap(416, 432).waitMs(300);
        // 300 ms after the tap the ad is showing and nothing is paid yet; the stars arrive once it
        // closes, checked 1500 ms after the tap.
        assertTrue(GameManager.adShowing);
        assertEquals(before, StarCounter.getStars());
        device.waitMs(1200);
        assertPaidTwentyStars(before);
    }

    @Test
    public void storeFreeStarsCardPaysTwentyStarsAndThanks() {
        DeviceRunner device = new DeviceRunner().start().waitMs(4500);
        int before = StarCounter.getStars();
        device.tap(730, 440).waitMs(1500).tap(703, 242).waitMs(2000).tap(97, 167).waitMs(2500);
        // The taps lead from the menu to the store's free-stars card. After the video the store is
        // still the current screen.
        assertTrue(app.game.core.GameManager.currentCanvas instanceof StoreScreen);
        assertPaidTwentyStars(before);
    }

    @Test
    public void offlineTvButtonSaysNoInternetAndPlaysNoVideo() {
        DeviceRunner device = new DeviceRunner().start().waitMs(4500);
        ConnectivityManager network = (ConnectivityManager) device.activity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(network).setActiveNetworkInfo(null);
        int before = StarCounter.getStars();
        device.tap(416, 432).waitMs(1500);
        assertEquals(before, StarCounter.getStars());
        assertEquals("No Internet Connection", alert().titleLabel.runs[0].text);
        // The video was never played, so it stays ready.
        assertTrue(AdManager.isAdReady("video1"));
    }

    @Test
    public void startAdCoversTheWayIntoALevelAndTheLevelIsBuiltWhenItCloses() {
        DeviceRunner device = new DeviceRunner().start().waitMs(4500);
        device.tap(400, 300).waitMs(600).tap(530, 300).waitMs(400);
        assertTrue(GameManager.adShowing);
        // While the ad shows there is no current canvas; the level screen is built only after the
        // ad closes.
        assertNull(app.game.core.GameManager.currentCanvas);
        device.waitMs(2500);
        assertFalse(GameManager.adShowing);
        assertTrue(app.game.core.GameManager.currentCanvas instanceof GameScreen);
    }

    @Test
    public void noAdOnTheWayIntoALevelOnceAdsAreRemoved() {
        // Ad removal is marked both in the saved preferences and in Billing's owned set before
        // start-up.
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, 0).edit()
                .putString("ADS_REMOVED", "TRUE").commit();
        Billing.markPaid("remove_ads");
        try {
            DeviceRunner device = new DeviceRunner().start().waitMs(4500);
            device.tap(400, 300).waitMs(600).tap(530, 300).waitMs(400);
            assertFalse(GameManager.adShowing);
            assertTrue(app.game.core.GameManager.currentCanvas instanceof GameScreen);
        } finally {
            // Billing.owned is static, so it is emptied here for the tests that follow.
            Billing.owned.clear();
        }
    }
}

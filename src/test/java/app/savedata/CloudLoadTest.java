package app.savedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Play;
import app.ads.AdManager;
import app.core.PrefStore;
import app.game.GameManager;
import app.game.StarCounter;
import device.DeviceRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in to Play Games loads the cloud save "gameKVStorage" into the preferences. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoadTest {

    @Test
    public void signInAppliesTheSavedGameToThePreferences() {
        DeviceRunner.putSnapshot("gameKVStorage", "{\"StarsCollected\":\"777\",\"lastUnlockLevel\":\"4\","
                + "\"s1\":\"3300000000\",\"ADS_REMOVED\":\"True\",\"timestamp\":\"1700000000\"}");
        try {
            DeviceRunner device = new DeviceRunner().start().waitMs(4500);
            assertEquals(100, StarCounter.getStars());
            device.signIn();
            // the load runs on the sign-in pool; raising pendingFlag is the last thing it does
            Play.until(device, 300, () -> GameManager.pendingFlag);
            assertEquals("777", PrefStore.getValue("StarsCollected"));
            assertEquals(777, StarCounter.getStars());
            assertEquals(4, GameManager.unlockedLevel);
            assertEquals("3300000000", PrefStore.getValue("s1"));
            assertTrue(AdManager.adsOff);
            assertTrue(GameManager.networkAvailable);

            // stars earned after the load stay when a later sync fails
            PrefStore.putValue("StarsCollected", "800");
            app.core.CloudSyncManager.instance.onSyncResult(false);
            assertEquals("800", PrefStore.getValue("StarsCollected"));
        } finally {
            GameManager.networkAvailable = false;
        }
    }
}

/*
 * Checks that analytics events get the session and day counters only when they have room. It
 * starts the device, then submits one event with a one-entry store and one with an eight-entry
 * store. It then waits on the analytics executor before reading both stores back.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.AppCounters;
import app.support.KeyValueStore;
import device.DeviceRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Analytics events are logged on the analytics thread, with the session counters added to small events. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void submittedEventsAreLoggedWithTheCountersWhenTheyHaveRoom() throws Exception {
        new DeviceRunner().start().frames(10);
        KeyValueStore small = new KeyValueStore();
        small.put("caller", "WatchMenuView");
        KeyValueStore full = new KeyValueStore();
        // Eight entries fill the second store, so there is no room left for the counters, which
        // the last assertion relies on.
        for (int i = 0; i < 8; i++) {
            full.put("key" + i, "" + i);
        }
        AnalyticsManager.submitEvent("RewardedAd", small, false);
        AnalyticsManager.submitEvent("ViewStore", full, false);
        // Submitting an empty task and blocking on get() makes the test wait until the analytics
        // executor has reached past the two events before the stores are read.
        AnalyticsManager.executor.submit(() -> { }).get();
        // session_num is stored as text, so the number is turned into a string by concatenation,
        // while dayNum is compared as it is.
        assertEquals("" + AppCounters.sessionNum, small.get("session_num"));
        assertEquals(AppCounters.dayNum, small.get("day_num"));
        assertNull(full.get("session_num"));
    }
}

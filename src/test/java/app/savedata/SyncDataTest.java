/*
 * Checks that SyncData parses a flat JSON body into a string map plus a numeric timestamp,
 * survives a round trip through toString, and falls back to the current time in seconds when the
 * body is empty or its timestamp is not a number.
 */
package app.savedata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud snapshot body: a flat JSON object of strings with its timestamp. */
@RunWith(RobolectricTestRunner.class)
public class SyncDataTest {

    @Test
    public void readsValuesAndTimestampAndWritesThemBack() throws Exception {
        SyncData data = new SyncData("{\"StarsCollected\":\"120\",\"timestamp\":\"1700000000\"}");
        assertEquals("120", data.getValues().get("StarsCollected"));
        // The timestamp string is parsed into a long field.
        assertEquals(1700000000L, data.timestamp);
        // Parsing the output of toString gives an equal map, so toString writes the same JSON
        // shape it reads.
        SyncData again = new SyncData(data.toString());
        assertEquals(data.getValues(), again.getValues());
    }

    @Test
    public void emptyOrUnstampedBodyGetsTheCurrentTime() throws Exception {
        // Seconds, not milliseconds, to match the stored timestamp.
        long now = System.currentTimeMillis() / 1000L;
        SyncData empty = new SyncData("");
        // A non-numeric timestamp takes the same fallback as an empty body.
        SyncData unstamped = new SyncData("{\"timestamp\":\"soon\"}");
        for (SyncData d : new SyncData[] {empty, unstamped}) {
            // A two-second tolerance covers the time between reading the clock and building the
            // objects.
            assertEquals(now, d.timestamp, 2);
            // The fallback time is also written into the values as a string, so it is saved with
            // the body.
            assertEquals(String.valueOf(d.timestamp), d.getValues().get("timestamp"));
        }
    }
}

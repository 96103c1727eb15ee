/*
 * Holds an event for the dedicated thread that dispatchEvent starts when async is set; run() calls
 * logEvent directly, bypassing postEvent and dispatchEvent.
 */
package app.analytics;

import app.support.KeyValueStore;

public final class SyncEventTask implements Runnable {
    public final String eventName;
    public final KeyValueStore params;
    public final boolean addCounters;

    public SyncEventTask(String eventName, KeyValueStore params, boolean addCounters) {
        this.eventName = eventName;
        this.params = params;
        this.addCounters = addCounters;
    }

    @Override
    public void run() {
        AnalyticsManager.logEvent(eventName, params, addCounters);
    }
}

/*
 * Carries an event's name, parameters and counter flag onto the analytics executor; run() passes
 * them to AnalyticsManager.postEvent, which logs synchronously on that worker thread.
 */
package app.analytics;

import app.support.KeyValueStore;

public final class EventTask implements Runnable {
    public final String eventName;
    public final KeyValueStore params;
    public final boolean addCounters;

    public EventTask(String eventName, KeyValueStore params, boolean addCounters) {
        this.eventName = eventName;
        this.params = params;
        this.addCounters = addCounters;
    }

    @Override
    public void run() {
            AnalyticsManager.postEvent(eventName, params, addCounters);
    }
}

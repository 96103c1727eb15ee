/*
 * Builds a flat name-to-value map for each analytics event after optional renaming, counter
 * enrichment and space replacement, and reports it through debug logging. Events run inline
 * through postEvent, on a fresh thread through dispatchEvent with async set, or queued on one
 * shared single-thread executor through submitEvent. logEventsFromJson reads a JSON object mapping
 * event names to parameter objects and queues each one. A queued EventTask later calls postEvent,
 * which reaches logEvent on the executor thread. The static flags debugLog and tagEvents, read by
 * logEvent, control verbose output and name suffixing.
 */
package app.analytics;

import android.os.Bundle;

import app.AppCounters;
import app.support.DebugLog;
import app.support.KeyValueStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsManager {

    public static String endpointUrl = "https://analytics.example/analytics/gameanalytics.php";
    public static boolean enabled = true;
    public static List<List<NameValuePair>> pendingBatches = new ArrayList();
    public static List<NameValuePair> pendingParams = new ArrayList();
    public static final Object lock = new Object();
    /**
     * Has a single worker thread, so events queued through submitEvent are handled one at a time
     * in the order they were submitted.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    public static boolean sessionStarted = false;
    /**
     * When false, log() prints nothing and logEvent skips its per-parameter lines.
     */
    public static boolean debugLog;
    /**
     * When true, logEvent appends "_ri" to names that do not contain "ri_"; e.g. "level_up"
     * becomes "level_up_ri", while "ri_start" is kept as is.
     */
    public static boolean tagEvents;

    public static void setDebugEnabled(boolean isEnabled) {

    }

    public static void endSession() {
        DebugLog.log("Analytics Manager endSession");
    }

    /**
     * When the config has no "flurry_key" entry, this logs the fact and returns early.
     */
    public static void initialize() {
        DebugLog.log("Analytics Manager init");
        String flurryKey = AppCounters.config.get("flurry_key");
        if (flurryKey == null) {
            DebugLog.log("flurry not found");
            return;
        }

    }

    public static void setScreen(String screenName) {

    }

    public static void recordPair(String key, String keyValue) {

    }

    /**
     * Copies each key and value of params into a local map through toString(), warning when there
     * are more than ten keys; payOption and obj are not read, and null params leaves the map
     * empty.
     */
    public static void logPayment(int payOption, Object obj, KeyValueStore params) {
        DebugLog.log("Analytics Manager log PaymentEvent");
        Map map = new HashMap();

        if (params != null) {
            Object keys[] = params.keys();

            if (keys.length > 10)
                DebugLog.log("WARNING!!! MORE THAN 10 PARAMETERS SENT WITH EVENT (MAX 10 for FLURRY, MAX 25 for Firebase)");

            for (int i = 0; i < keys.length; i++) {
                map.put(keys[i].toString(), params.get(keys[i]).toString());
                DebugLog.log(keys[i] + " --> " + params.get(keys[i]));
            }
        }
    }

    /**
     * Always synchronous: logEvent runs on the caller's thread, which for queued events is the
     * executor thread.
     */
    public static void postEvent(String eventName, KeyValueStore params, boolean addCounters) {
        dispatchEvent(eventName,params, addCounters, false);
    }

    public static void log(String msg) {
        if (debugLog)
            System.out.println("AnalyticsManager>> " + msg);
    }

    public static void flush() {

    }

    public static void submitEvent(String eventName, KeyValueStore params, boolean addCounters) {
        executor.execute(new EventTask(eventName, params, addCounters));
    }

    /**
     * With async set, each event gets its own unpooled thread, so such events have no order
     * relative to each other or to the executor queue.
     */
    public static void dispatchEvent(String eventName, KeyValueStore params, boolean addCounters, boolean async) {
        if (async) {
            new Thread(new SyncEventTask(eventName, params, addCounters)).start();
        } else {
            logEvent(eventName, params, addCounters);
        }
    }

    public static void logEvent(String eventName, KeyValueStore params,
                                 boolean addCounters) {

        log("----start-----");
        Map map = new HashMap();

        try
        {
            String name;
            if (tagEvents)
            {
                // contains() matches "ri_" anywhere in the name, so "my_ri_x" is also left
                // unchanged.
                if (!eventName.contains("ri_")) {
                    name = eventName + "_ri";
                }
                else name = eventName;
            }
            else
                name = eventName;

            log("event: " + name);

            if (params != null) {
                Object keys[];

                // The two counters are added only when the store holds at most seven entries, so
                // the total stays at nine or fewer, under the ten-key warning below. A store with
                // eight or more entries is logged without them. The caller's store itself is
                // modified.
                if (params.size() <= 7) {
                    params.put("session_num", AppCounters.sessionNum + "");
                    params.put("day_num", AppCounters.dayNum);
                }

                keys = params.keys();

                if (keys.length > 10)
                    DebugLog.log("WARNING!!! MORE THAN 10 PARAMETERS SENT WITH EVENT (MAX 10 for FLURRY, MAX 25 for Firebase)");

                for (int i = 0; i < keys.length; i++) {
                    // Spaces in keys and values become underscores; e.g. key "level name" with
                    // value "Forest 2" is stored as "level_name" -> "Forest_2". Keys that differ
                    // only by space versus underscore collapse into one entry, and the later one
                    // wins.
                    map.put(keys[i].toString().replaceAll(" ", "_"), params.get(keys[i]).toString().replaceAll(" ", "_"));
                    if (debugLog)
                        log(keys[i] + " " + map.get(keys[i].toString().replaceAll(" ", "_")));
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        try {

            Bundle bundle = new Bundle();
            Object keys[] = params.keys();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        log("----end----");
    }

    public static void logEventsFromJson(JSONObject events) {
        if (events == null)
            return;

        // One try wraps the whole loop, so the first failing event stops the rest. An empty object
        // makes names() return null and ends up here as well. An event whose value is not an
        // object is skipped; one with an empty object is submitted without parameters.
        try {
            KeyValueStore params;
            JSONObject params_json;

            JSONArray event_names = events.names();

            for (int i = 0; i < event_names.length(); i++) {
                String event = event_names.getString(i);
                if (event == null || event.isEmpty())
                    continue;

                params = new KeyValueStore();

                params_json = events.optJSONObject(event);
                if (params_json == null)
                    continue;
                JSONArray params_names = params_json.names();

                for (int p = 0; params_names != null && p < params_names.length(); p++) {
                    String param = params_names.getString(p);

                    if (param == null || param.isEmpty())
                        continue;

                    // Android's org.json getString coerces numbers and booleans to text, so the
                    // store receives only strings.
                    params.put(param, params_json.getString(param));
                }

                // Queued rather than run here, so this method returns before the events are
                // logged; counters are not requested.
                submitEvent(event, params, false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

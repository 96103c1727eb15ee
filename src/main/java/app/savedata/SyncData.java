/*
 * Holds save values as a string-to-string map plus a timestamp in seconds that is also kept under
 * the "timestamp" key, and converts to and from a flat JSON object.
 */
package app.savedata;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncData {

    public Map<String, String> values;
    public long timestamp;

    public SyncData()
    {
        values = new HashMap<String, String>();
        updateTimestamp();
    }

    public Map<String, String> getValues(){
        return values;
    }

    /**
     * Empty text counts as "{}", and every top-level key is copied as a string. A numeric
     * "timestamp" entry is kept; a missing or non-numeric one is replaced by the current time, so
     * {"coins":"5"} gains a fresh timestamp.
     */
    public SyncData(String json) throws JSONException {
        this();
        if (json.length() == 0)
            json = "{}";
        JSONObject jsonObj = new JSONObject(json);

        Iterator<String> iter = jsonObj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            values.put(key, jsonObj.getString(key));
        }

        try {
            timestamp = Long.parseLong(jsonObj.getString("timestamp"));
        }
        catch (Exception e)
        {
            updateTimestamp();
        }
    }

    public long updateTimestamp ()
    {
        // Integer division of milliseconds by 1000 drops the fraction, e.g. 12345678 ms becomes
        // 12345 seconds.
        timestamp = System.currentTimeMillis() / 1000L;
        values.put("timestamp", timestamp + "");
        return timestamp;
    }

    @Override
    public String toString()
    {
        JSONObject json = new JSONObject();
        // Keys are copied into a new object, so the output key order follows HashMap iteration,
        // not insertion order.
        Object[] keys = values.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            try {
                json.put(((String)keys[i]), values.get(keys[i]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}

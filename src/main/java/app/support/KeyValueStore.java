/*
 * Wraps a raw Hashtable with Object keys and values. Hashtable throws NullPointerException on a
 * null key or value. put logs before it replaces an existing entry, and keys() copies the current
 * keys into an array.
 */
package app.support;

import java.util.Enumeration;
import java.util.Hashtable;

public class KeyValueStore {

    public Hashtable map;

    public KeyValueStore() {

        map = new Hashtable();
    }

    public Object getOrDefault(Object key, Object defaultValue) {
        Object value = map.get(key);
        // Hashtable cannot hold null values, so null here always means the key is absent.
        if (value == null) {
            return defaultValue;
        }
        return value;

    }

    public Object get(Object key) {
        return map.get(key);
    }

    public Object remove(Object key) {
        return map.remove(key);
    }

    public boolean containsKey(Object key) {

        return map.containsKey(key);
    }

    public int size() {
        return map.size();
    }

    public Object[] keys() {
        Enumeration keys = map.keys();
        // The array is sized from map.size() before the enumeration fills it.
        Object key_arr[] = new Object[map.size()];
        int i = 0;
        while (keys.hasMoreElements()) {
            key_arr[i] = keys.nextElement();
            i++;
        }

        return key_arr;
    }

    public void put(Object key, Object value) {
        if (map.containsKey(key)) {
            DebugLog.log("DictionaryKeyValue: key (" + key + ") exists already, replacing");
        }
        map.put(key, value);
    }
}

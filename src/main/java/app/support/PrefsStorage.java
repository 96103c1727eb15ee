/*
 * Static methods over AppVersion's preference helpers. init stores the SharedPreferences from
 * AppVersion, while putString, getString and remove delegate to AppVersion without using the prefs
 * field.
 */
package app.support;

import android.content.SharedPreferences;

public class PrefsStorage {

    public static SharedPreferences prefs;

    public static void init() {

        prefs = AppVersion.getPreferences();

        DebugLog.log("Storage initialised");
    }

    public static void putString(String key, String value) {
        AppVersion.saveString(key, value);
    }

    public static String getString(String key, String defaultValue) {

        return AppVersion.loadString(key, defaultValue);

    }

    public static void remove(String key) {

        AppVersion.removeKey(key);
    }
}

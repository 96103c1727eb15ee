/*
 * Wraps a libGDX Preferences store and adds a pending map that holds written values until the next
 * flush. putValue writes through to the preferences and then either flushes at once or records the
 * key in pending and marks the store dirty. Reads check pending first and fall back to the
 * preferences. init must run first, since the other methods use prefs.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import app.game.GameManager;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefStore {
   public static Preferences prefs;
   public static HashSet<String> keys;
   public static boolean dirty;
   /**
    * Values written since the last flush; only flush clears it.
    */
   public static ConcurrentHashMap<String, String> pending = new ConcurrentHashMap();

   public static String getValueOr(String key, String defaultValue) {
      if (pending.containsKey(key)) {
         System.out.println("keys not flusehd : " + key);
         return pending.get(key);
      } else {
         return prefs.getString(key, defaultValue);
      }
   }

   public static void putValue(String key, String value) {
      if (!GameManager.offlineMode && PlatformService.isAndroid()) {
         boolean guest = GameManager.guestMode;
      }

      prefs.putString(key, value);
      // Whether a write flushes now depends on GameManager.soundEnabled: false flushes
      // immediately, true defers the write to flush().
      if (!GameManager.soundEnabled) {
         prefs.flush();
      } else {
         pending.put(key, value);
         dirty = true;
      }

   }

   public static void init() {
      keys = new HashSet();
      // Spaces in the app name become underscores in the preferences name, so "My Game" gives
      // "My_Game".
      String appName = GameApp.instance.platform.getAppName().replace(" ", "_");
      prefs = Gdx.app.getPreferences("com.taltavik." + appName);
      CloudSyncManager.init(prefs);
   }

   public static String getValue(String key) {
      return pending.containsKey(key) ? pending.get(key) : prefs.getString(key, null);
   }

   /**
    * Returns null if reading the preferences throws.
    */
   public static Map<String, String> getAll() {
      Map map = null;

      try {
         map = prefs.get();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return map;
   }

   /**
    * Writes everything to storage, then empties pending and clears dirty; if flushing throws,
    * pending and dirty are left as they were.
    */
   public static void flush() {
      try {
         System.out.println("keys Flushed : " + pending.size());
         prefs.flush();
         pending.clear();
         dirty = false;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}

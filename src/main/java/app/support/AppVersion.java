package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.AppCounters;

/**
 * Android helpers of the platform code: the app's shared preferences, the installed version, the
 * network state and the UI thread. They use AppCounters.activity, so configureServices must have
 * run.
 */
public class AppVersion {

    /**
     * While set, cloud sync does not fetch.
     */
    public static boolean syncBlocked;

    public static SharedPreferences getPreferences() {
        return AppCounters.activity.getSharedPreferences(AppCounters.activity.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public static String loadString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void removeKey(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /**
     * The installed version name, or null if the package lookup fails.
     */
    public static String getVersion() {
        try {
            return AppCounters.activity.getPackageManager()
                    .getPackageInfo(AppCounters.activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppCounters.activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isSyncBlocked() {
        return syncBlocked;
    }

    /**
     * Runs the task on the UI thread.
     */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Told where a pinged address has moved (the Location of a 301 or 302 answer).
     */
    public static void onRedirect(String url) {
        DebugLog.log("Redirected to " + url);
    }
}

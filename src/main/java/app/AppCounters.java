package app;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide platform state: the activity, the service settings, the launch counters and the
 * lifecycle listeners. AndroidLauncher.configureServices fills it before the game starts.
 */
public class AppCounters {

    public static Activity activity;

    /**
     * Service settings by key (for example "flurry_key"); a missing key reads as null.
     */
    public static Map<String, String> config;

    /**
     * Launches of the app on this device, counting the current one.
     */
    public static int launchCount;
    public static int sessionNum;

    /**
     * Days since the first launch; 0 on the first day.
     */
    public static int dayNum;

    /**
     * Registered from the launcher thread and read on the UI thread, hence a copy-on-write list.
     */
    public static final List<LifecycleListener> listeners = new CopyOnWriteArrayList<LifecycleListener>();
}

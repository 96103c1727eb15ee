// Stand-in for the ad networks behind app.ads.AdManager (interstitial, rewarded video, native and
// banner ads; none is served here): every request loads at once, and every ad shown stays on screen
// for showMs (on the Android clock) and is watched to the end, so the game's reward paths run.
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdNetwork {

    /**
     * Told what happens to an ad that is shown.
     */
    public interface Viewer {

        void onShown(String key);

        void onClosed(String key, boolean watchedToEnd);
    }

    public static boolean started;

    /**
     * How long a shown ad stays on screen before it closes, in milliseconds.
     */
    public static long showMs = 1000;

    /**
     * Keys whose ad is loaded and not yet shown.
     */
    public static final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Key of the banner on screen, or null.
     */
    public static String banner;

    public static void start(Context context) {
        started = true;
    }

    /**
     * Loads the ad of the key at once; nothing loads before start.
     */
    public static boolean load(String key) {
        if (!started) {
            return false;
        }
        loaded.add(key);
        return true;
    }

    public static boolean isLoaded(String key) {
        return loaded.contains(key);
    }

    /**
     * Loading takes no time here, so no key is ever still loading.
     */
    public static boolean isLoading(String key) {
        return false;
    }

    /**
     * Shows the loaded ad of the key; it is used up and runs to its end, then closes on the UI
     * thread showMs later, as an ad's own activity hands control back.
     */
    public static void show(final String key, final Viewer viewer) {
        loaded.remove(key);
        viewer.onShown(key);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                viewer.onClosed(key, true);
            }
        }, showMs);
    }

    public static void showBanner(String key) {
        banner = key;
    }

    public static void hideBanner() {
        banner = null;
    }
}

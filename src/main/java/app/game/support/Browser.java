package app.game.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.AppCounters;

/**
 * Opens web pages.
 */
public class Browser {

    public static final Browser instance = new Browser();

    /**
     * Opens the url in the device's browser. There is no browser inside the app, so external makes
     * no difference.
     */
    public void open(String url, boolean external) {
        try {
            AppCounters.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

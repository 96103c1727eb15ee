package app.rating;

import app.core.GameApp;

import com.taltavik.newgameproject.android.AndroidLauncher;

/**
 * Runs launcher configuration in a background thread.
 */
public class LauncherTask implements Runnable {
    public final RatingService rating;
    /**
     * Constructs the task with the owning service.
     *
     * @param rating the service that owns the view
     */
    public LauncherTask(RatingService rating) {
        this.rating = rating;
    }
    /**
     * Invokes configuration steps.
     */
    @Override
    public void run() {
        ((AndroidLauncher) RatingService.context).configureServices();
        // The init step advances only after configureServices returns. context must be an
        // AndroidLauncher, or the cast throws ClassCastException.
        GameApp.instance.initStep++;
    }
}

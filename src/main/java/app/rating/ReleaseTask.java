package app.rating;

import app.trial.TrialManager;

/**
 * Starts the trial routine of {@link TrialManager}.
 */
public class ReleaseTask implements Runnable {
    public final RatingService rating;
    /**
     * Constructs the task with the owning service.
     *
     * @param rating the service that owns the view
     */
    public ReleaseTask(RatingService rating) {
        this.rating = rating;
    }
    /**
     * Starts the trial routine.
     */
    @Override
    public void run() {
        // Runs on the thread started by releaseResources, alongside loadTrialDays on the caller's
        // thread, with no order between them.
        TrialManager.startTrial();
    }
}

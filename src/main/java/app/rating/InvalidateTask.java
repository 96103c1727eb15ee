package app.rating;

/**
 * Invalidates the view of the owning service.
 */
public class InvalidateTask implements Runnable {
    public final RatingService rating;
    /**
     * Constructs the task with the owning service.
     *
     * @param rating the service that owns the view
     */
    public InvalidateTask(RatingService rating) {
        this.rating = rating;
    }
    /**
     * Invalidates the view.
     */
    @Override
    public void run() {
        // setView must be called before this runs, because getView returns the view field as it
        // is.
        RatingService.getView(rating).invalidate();
    }
}

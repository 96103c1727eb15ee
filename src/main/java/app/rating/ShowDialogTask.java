package app.rating;

import android.app.AlertDialog;

/**
 * Shows the input dialog on the UI thread.
 */
public class ShowDialogTask implements Runnable {
    public final RatingService rating;
    public final AlertDialog.Builder builder;
    /**
     * Constructs the task with the given dialog builder.
     *
     * @param rating the service that owns the view
     * @param builder the dialog builder
     */
    public ShowDialogTask(RatingService rating, AlertDialog.Builder builder) {
        this.rating = rating;
        this.builder = builder;
    }
    /**
     * Shows the dialog.
     */
    @Override
    public void run() {
        // Builder.show creates and displays the dialog, so this task must run on the UI thread.
        // showInputDialog posts it through runOnUiThread.
        builder.show();
    }
}

/*
 * When Ok is pressed, copies the dialog text into the owning RatingService and passes it, with the
 * request index, to the registered listener.
 */
package app.rating;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Listener for the ok button of the input dialog.
 */
public class InputClickListener implements DialogInterface.OnClickListener {
    public final RatingService rating;
    public final EditText input;
    public final int index;

    public InputClickListener(RatingService rating, EditText input, int index) {
        this.rating = rating;
        this.input = input;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A non-null inputText ends isBusy, which showInputDialog made true by clearing it to
        // null.
        rating.inputText = input.getText().toString();
        if (rating.listener != null) {
            rating.listener.onValueChanged(rating.inputText, index);
        }
    }
}

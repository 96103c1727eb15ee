/*
 * A Dialog on RatingService's shared context; its buttons report to RatingService, not here.
 */
package app.rating;

import android.app.Dialog;
import android.view.View;

public class RateDialog extends Dialog implements View.OnClickListener {

    protected RateDialog() {
        super(RatingService.context);
    }

    @Override
    public void onClick(View view) {
    }

}

/*
 * Rating-bar listener bound to a RateDialog; rating changes are received and ignored, so the
 * chosen value is stored nowhere.
 */
package app.ui.dialog2;

import com.willy.ratingbar.BaseRatingBar;

public class RatingChangeListener implements BaseRatingBar.OnRatingChangeListener {
    public final RateDialog dialog;

    public RatingChangeListener(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override
    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
    }
}

package app.ui.dialog2;

/**
 * Rating bar listener that keeps a reference to the RateDialog it was created for.
 */
public class RatingChangeListener implements g.z.a.b_2.a {
    public final RateDialog dialog;

    public RatingChangeListener(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }
}

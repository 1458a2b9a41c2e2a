/*
 * Carries the ChannelFragment into the Fire TV grid's click listener type. It declares no methods
 * of its own.
 */
package app.cast.tv.channels;

/**
 * Hands the channel page to the Fire TV app grid, whose taps launch apps over ADB.
 */
public class FireTvClickHandler implements FireTvChannelAdapter.OnFireTvClickListener {
    public final ChannelFragment fragment;

    public FireTvClickHandler(ChannelFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Handles the two buttons of the disconnect dialog. Cancel only dismisses the dialog. Disconnect
 * drops the TV connection through the shared TvConnectionManager, hides the connected icon and
 * progress bar, then dismisses. The activity argument is accepted but not stored.
 */
package app.feature.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;

import app.state.TvConnectionManager;
import app.ui.dialog.DisconnectDialog;

public class SearchDialogCallback implements DisconnectDialog.DisconnectListener {
    public SearchDialogCallback(SearchTiViScreenITGActivity activity,
                                DisconnectDialog disconnectDialog,
                                ImageView view, ProgressBar bar) {
        this.dialog = disconnectDialog;
        this.view = view;
        this.bar = bar;
    }

    public final DisconnectDialog dialog;
    public final ImageView view;
    public final ProgressBar bar;

    @Override
    public void cancel() {
        dialog.dismiss();
    }

    @Override
    public void disconnect() {
        // The connection is dropped before the views are hidden, and the dialog closes last.
        TvConnectionManager.getInstance().disconnect();
        view.setVisibility(View.INVISIBLE);
        bar.setVisibility(View.INVISIBLE);
        dialog.dismiss();
    }
}

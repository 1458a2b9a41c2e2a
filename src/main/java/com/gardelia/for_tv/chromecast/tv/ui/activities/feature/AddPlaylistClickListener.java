/*
 * Click handler for the add-playlist button; it opens an AddIptvDialog on the held activity with
 * an AddPlaylistDialogCallback linked back to this listener.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import android.view.View;

import app.ui.dialog.AddIptvDialog;

public class AddPlaylistClickListener implements View.OnClickListener {
    public final AddIPTVScreenITGActivity activity;

    public AddPlaylistClickListener(AddIPTVScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AddIptvDialog(this.activity, new AddPlaylistDialogCallback(this)).show();
    }
}

/*
 * AddIptvDialog callback that only keeps a reference to the click listener that created it and
 * declares no methods of its own.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import app.ui.dialog.AddIptvDialog;

public class AddPlaylistDialogCallback implements AddIptvDialog.Callback {
    public final AddPlaylistClickListener clickListener;

    public AddPlaylistDialogCallback(AddPlaylistClickListener clickListener) {
        this.clickListener = clickListener;
    }

}

/*
 * Opens the media detail screen for a tapped album. It reads the album at its stored position from
 * the adapter, stores the album's items through AppState's setDevices, and starts the screen from
 * the fragment kept in the adapter's AlbumSelectHandler, passing that fragment's mode as the TYPE
 * extra.
 */
package app.media.browser;

import android.content.Intent;
import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.DetailMediaScreenITGActivity;

import app.drive.model.ItemGroup;
import app.file.server.AppUtils;
import app.state.AppState;

public class AlbumClickListener implements View.OnClickListener {

    private final AlbumAdapter adapter;
    private final int position;

    public AlbumClickListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlbumAdapter.AlbumSelectListener listener = adapter.listener;
        ItemGroup album = adapter.albums.get(position);
        AlbumSelectHandler handler = (AlbumSelectHandler) listener;
        Intent i = new Intent(handler.fragment.getContext(), DetailMediaScreenITGActivity.class);
        i.putExtra("TYPE", handler.fragment.mode);
        // The items are stored before the activity starts.
        AppState.getInstance().setDevices(album.getItems());
        handler.fragment.startActivity(i);
        AppUtils.afterStartActivity(handler.fragment.getActivity());
    }
}

/*
 * Shows the host activity's media grouped into albums in a three-column grid. It picks photo or
 * video mode from the activity's mediaType, creates an AlbumAdapter over an empty list wired to an
 * AlbumSelectHandler, and starts the matching album load task only when the activity's mediaList
 * is non-empty. The load callbacks fill the adapter's list and call hideProgress. onAttach runs
 * before onCreateView in the fragment lifecycle, so the activity field is set when the view is
 * built.
 */
package app.media.browser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.MediaFirstScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.loader.PhotoAlbumLoadTask;
import app.loader.VideoAlbumLoadTask;

public class AlbumFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so attaching to any other activity type throws
     * ClassCastException.
     */
    private MediaFirstScreenITGActivity activity;

    ProgressBar progressBar;

    RecyclerView recyclerView;

    AlbumAdapter adapter;

    /**
     * Read by AlbumClickListener as the TYPE extra: 0 for photos, 1 for videos.
     */
    int mode = 0;

    public AlbumFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_screen_media_all, container, false);

        recyclerView = root.findViewById(R.id.rcv_list_media);
        progressBar = root.findViewById(R.id.pg_loading);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // The match ignores case, so "photo" also gives mode 0; with no attached activity the
        // fragment uses video mode.
        if (activity != null) {
            if (activity.mediaType.equalsIgnoreCase("Photo")) {
                mode = 0;
            } else {
                mode = 1;
            }
        } else {
            mode = 1;
        }

        adapter = new AlbumAdapter(getContext(), new ArrayList<>(), mode);
        recyclerView.setAdapter(adapter);
        adapter.listener = new AlbumSelectHandler(this);

        try {
            // With an empty mediaList no task starts and the progress bar stays visible.
            if (activity != null && activity.mediaList.size() > 0) {
                if (activity.mediaType.equalsIgnoreCase("Photo")) {
                    new PhotoAlbumLoadTask(activity, new PhotoAlbumLoadCallback(this)).execute();
                } else {
                    new VideoAlbumLoadTask(activity, new VideoAlbumLoadCallback(this)).execute();
                }
            }
        } catch (Exception e) {
            // An exception while starting a task is logged, and the empty view is still returned.
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Posts through runOnUiThread so it can be called from any thread; it needs the activity to
     * still be attached.
     */
    void hideProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MediaFirstScreenITGActivity) context;
    }

}

/*
 * Lists all media of one type from the host activity: photos in a three-column grid, and videos
 * and audio in a vertical list. onCreateView chooses the layout and adapter from
 * activity.mediaType, then starts the matching load task. PhotoListCallback and VideoListCallback
 * refill the adapters' lists, while the audio task reports through MediaLoadCallback, which can
 * call showAudio to put an AudioListAdapter in place. The activity field, set in onAttach, is also
 * read by PhotoOpenListener and VideoOpenListener.
 */
package app.media.browser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.MediaFirstScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.list.LocalPhotoAdapter;
import app.list.VideoListAdapter;
import app.list.AudioListAdapter;
import app.loader.VideoListLoadTask;
import app.loader.MediaListLoadTask;
import app.loader.PhotoListLoadTask;

public class MediaAllFragment extends BaseFragment {

    /**
     * Package-visible so the open listeners can read mediaList from it.
     */
    MediaFirstScreenITGActivity activity;

    ProgressBar progressBar;

    /**
     * Created only in photo mode and null otherwise, so only then can PhotoListCallback fill it.
     */
    LocalPhotoAdapter photoAdapter;

    /**
     * Created for every type other than photo, audio included, where it stays empty until
     * showAudio replaces it in the view.
     */
    VideoListAdapter videoAdapter;

    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_screen_media_all, container, false);

        recyclerView = root.findViewById(R.id.rcv_list_media);
        progressBar = root.findViewById(R.id.pg_loading);
        progressBar.setVisibility(View.VISIBLE);

        RecyclerView.Adapter adapter;

        // The match ignores case; any other type, or no attached activity, gets the list layout.
        if (activity != null && activity.mediaType.equalsIgnoreCase("Photo")) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            photoAdapter = new LocalPhotoAdapter(getContext(), new ArrayList<>(), new PhotoOpenListener(this));
            adapter = photoAdapter;
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            // 1 is the vertical orientation constant of LinearLayoutManager.
            linearLayoutManager.setOrientation(1);
            recyclerView.setLayoutManager(linearLayoutManager);
            videoAdapter = new VideoListAdapter(activity, new ArrayList<>(), new VideoOpenListener(this));
            adapter = videoAdapter;
        }

        recyclerView.setAdapter(adapter);

        // "Photo" loads photos, "Audio" loads through MediaLoadCallback, and every other type
        // loads videos.
        if (activity.mediaType.equalsIgnoreCase("Photo")) {
            new PhotoListLoadTask(getActivity(), new PhotoListCallback(this)).execute();
        } else if (activity.mediaType.equalsIgnoreCase("Audio")) {
            new MediaListLoadTask(getActivity(), new MediaFirstScreenITGActivity.MediaLoadCallback(activity, this)).execute();
        } else {
            new VideoListLoadTask(getActivity(), new VideoListCallback(this)).execute();
        }

        return root;
    }

    // The audio list replaces the video list of this page.
    public void showAudio(AudioListAdapter adapter) {
        // Touches views, so it has to run on the UI thread.
        progressBar.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MediaFirstScreenITGActivity) context;
    }

}

/*
 * Shows a grid of Drive items inside a DriverFileScreenITGActivity. onCreateView inflates the
 * layout, puts a three-column GridLayoutManager on the rcvDetail list, and gives it a
 * DriveItemAdapter that starts empty. That adapter's item listener is a DriveItemClickListener
 * built on this fragment, which opens a tapped item through the activity stored in onAttach.
 * ItemsLoadedListener later appends to adapter.items and refreshes the grid.
 */
package app.drive.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

public class DriveFileFragment extends BaseFragment {
    public DriveItemAdapter adapter;
    public DriverFileScreenITGActivity activity;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_detail_driver, container, false);
        recyclerView = view.findViewById(R.id.rcvDetail);

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext());
        verticalLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new DriveItemAdapter(new ArrayList<>());
        adapter.listener = new DriveItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a DriverFileScreenITGActivity; any other context throws
        // ClassCastException here.
        activity = (DriverFileScreenITGActivity) context;
    }
}

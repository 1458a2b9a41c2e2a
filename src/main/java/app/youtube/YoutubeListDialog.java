/*
 * Bottom sheet dialog that lists videos in a RecyclerView, with a close button and a help button
 * that toggles a help text. One instance is shared through the static field, and other code fills
 * items and the adapter; the adapter exists only after onCreateView has run. The nested listener
 * interface declares no methods.
 */
package app.youtube;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.jm.tools.smarttvcast.R;

import app.list.YoutubeAdapter;

import java.util.ArrayList;

public class YoutubeListDialog extends BottomSheetDialogFragment implements View.OnClickListener, YoutubeAdapter.OnItemClickListener {

    public ImageView closeButton;
    public ImageView helpButton;
    public TextView helpText;
    public RecyclerView videoList;
    /**
     * Tracks whether the help text is shown; it starts false and flips on each click of the help
     * button.
     */
    public Boolean helpVisible = false;

    public YoutubeAdapter adapter;
    public YoutubeListDialog.OnVideoSelectedListener listener; //interface for call backs
    /**
     * Handed to the adapter when the view is created, so items set before the dialog is shown
     * appear on first display.
     */
    public ArrayList<YoutubeVideo> items = new ArrayList<>();

    //shared dialog instance
    public static YoutubeListDialog instance;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        //inflate all provided views
        View v = inflater.inflate(R.layout.dialog_bsf_youtube, container, false);

        closeButton = v.findViewById(R.id.imv_dialogBsfYoutubeClose);
        helpButton = v.findViewById(R.id.imv_dialogBsfYoutubeHelp);
        videoList = v.findViewById(R.id.recyclerView);
        helpText = v.findViewById(R.id.tv_help);

        // The adapter receives this list and this fragment as its item click listener, and it is
        // rebuilt each time the view is recreated.
        adapter = new YoutubeAdapter(getActivity(), items, this);

        //create recyclerView
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoList.setAdapter(adapter);

        //set listeners
        closeButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the close and help buttons have this listener set; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.imv_dialogBsfYoutubeClose:
                dismiss();
                break;
            case R.id.imv_dialogBsfYoutubeHelp:
                helpVisible = !helpVisible;
                if (helpVisible) {
                    helpText.setVisibility(View.VISIBLE);
                } else {
                    helpText.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    public interface OnVideoSelectedListener {
    }
}

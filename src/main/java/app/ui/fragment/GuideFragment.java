/*
 * Builds one guide page from its arguments: newInstance stores the picture resource and the
 * no-picture flag in the fragment's Bundle, and onCreateView reads both back when it inflates the
 * page.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jm.tools.smarttvcast.R;

/**
 * One page of the screen-mirroring guide: its picture, or none when the page has no picture.
 */
public class GuideFragment extends Fragment {
    private static final String ARG_IMAGE = "image";
    private static final String ARG_NO_IMAGE = "no_image";

    /**
     * The values go into the arguments Bundle, not fields, so a fragment the system recreates
     * shows the same page.
     */
    public static GuideFragment newInstance(int imageRes, boolean noImage) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, imageRes);
        args.putBoolean(ARG_NO_IMAGE, noImage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ImageView imageView = view.findViewById(R.id.imv_guide);
        // The flag wins over the picture: with noImage true the view takes no space and imageRes
        // is never read.
        if (requireArguments().getBoolean(ARG_NO_IMAGE)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(requireArguments().getInt(ARG_IMAGE));
        }
        return view;
    }
}

/*
 * Builds one intro page: newInstance puts the picture resource, title and text into the arguments
 * Bundle, and onCreateView inflates the layout and copies each value into its view.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jm.tools.smarttvcast.R;

/**
 * One page of the first-run intro: a picture, a title and a line of text.
 */
public class IntroFragment extends Fragment {
    private static final String ARG_IMAGE = "image";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TEXT = "text";

    /**
     * Keeping the values in the arguments rather than in fields lets a fragment the system
     * recreates after a configuration change show the same page.
     */
    public static IntroFragment newInstance(int imageRes, String title, String text) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, imageRes);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments below throws IllegalStateException for a fragment made without
        // newInstance, since only newInstance sets the arguments.
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        ((ImageView) view.findViewById(R.id.img_intro)).setImageResource(requireArguments().getInt(ARG_IMAGE));
        ((TextView) view.findViewById(R.id.tv_intro_title)).setText(requireArguments().getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.tv_intro_text)).setText(requireArguments().getString(ARG_TEXT));
        return view;
    }
}

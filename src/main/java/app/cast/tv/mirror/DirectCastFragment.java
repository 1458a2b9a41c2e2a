/*
 * Shows two buttons for casting through the system. One opens a guide dialog on the host activity.
 * The other opens the system wireless display settings, and falls back to the cast settings screen
 * when that intent cannot be started. Before acting, a click stores the chosen mode in castMode.
 * The host activity is captured in onAttach, which requires it to be a
 * ScreenMirrorScreenITGActivity.
 */
package app.cast.tv.mirror;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.ScreenMirrorScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import app.ui.dialog.GuideDialog;

public class DirectCastFragment extends Fragment implements View.OnClickListener {

    /**
     * Starts at 0, which matches neither mode, so onCastModeSelected does nothing until a button
     * has set it.
     */
    public  int castMode = 0;
    private static final int MODE_HOW_TO_USE = 1;
    private static final int MODE_START_SCREEN_MIRROR = 2;

    public Button helpButton, startButton;
    public ScreenMirrorScreenITGActivity hostActivity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_sm_direct, container, false);

        helpButton = view.findViewById(R.id.btn_hty);
        startButton = view.findViewById(R.id.btn_start_screen_mirroring);

        helpButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        return view;
    }

    /**
     * Acts on castMode. The guide needs the host activity, so it is skipped while hostActivity is
     * null.
     */
    public final void onCastModeSelected() {
        if (castMode == MODE_HOW_TO_USE) {
            if (hostActivity != null) {
                GuideDialog dialog = new GuideDialog(hostActivity);
                dialog.show();
            }
        } else if (castMode == MODE_START_SCREEN_MIRROR) {
            openCastSettings();
        }
    }

    /**
     * startActivity throws when no activity handles the intent, so a first failure retries with
     * the cast settings action. If both fail, only the stack traces are printed.
     */
    public final void openCastSettings() {
        try {
            startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                startActivity(new Intent("android.settings.CAST_SETTINGS"));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the fragment is attached to any other activity.
        hostActivity = (ScreenMirrorScreenITGActivity) context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_hty) {
            try {
                castMode = MODE_HOW_TO_USE;
                onCastModeSelected();
            } catch (Exception e) {
                e.printStackTrace();
                onCastModeSelected();
            }
        } else if (id == R.id.btn_start_screen_mirroring) {
            try {
                castMode = MODE_START_SCREEN_MIRROR;
                openCastSettings();
            } catch (Exception e) {
                e.printStackTrace();
                openCastSettings();
            }
        }
    }
}

/*
 * A plain Dialog whose layout is set in the constructor, so it is ready to show as soon as it is
 * built.
 */
package app.ads.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jm.tools.smarttvcast.R;

/**
 * The "loading ads" dialog shown while an interstitial is about to appear.
 */
public class LoadingAdsDialog extends Dialog {
    public LoadingAdsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading_ads);
    }
}

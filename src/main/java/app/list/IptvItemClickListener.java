package app.list;

import android.view.View;

/**
 * The adapter argument is only accepted, never stored or used.
 */
public class IptvItemClickListener implements View.OnClickListener {
    public IptvItemClickListener(IptvListAdapter iptvListAdapter) {
    }

    @Override
    public void onClick(View view) {
        // clicks on IPTV items are ignored
    }
}

/*
 * Opens ListIPTVScreenITGActivity for the tapped link, passing its label as the "data_iptv" extra.
 * The activity is started from the adapter's Context.
 */
package app.list;

import android.content.Intent;
import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.ListIPTVScreenITGActivity;

import app.drive.model.KeyValue;

public class IptvLinkClickListener implements View.OnClickListener {
    public final IptvLinkAdapter adapter;
    public final KeyValue link;

    public IptvLinkClickListener(IptvLinkAdapter adapter, KeyValue link) {
        this.adapter = adapter;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ListIPTVScreenITGActivity.class);
        intent.putExtra("data_iptv", link.label);
        adapter.context.startActivity(intent);
    }
}

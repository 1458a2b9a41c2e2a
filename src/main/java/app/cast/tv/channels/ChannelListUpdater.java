/*
 * Rebuilds the fragment's channel list on the UI thread from a list of TV apps. It hides the
 * loading view, skips apps with an empty title or a blacklisted id, and puts three streaming apps
 * first with the rest after in received order. It then copies the result into the adapter and
 * shows or hides the empty-state text. It shares fragment.installedApps and fragment.adapter.apps
 * with the fragment, and installedApps is cleared and refilled on each run. Any exception is
 * printed, and the update stops at the step that failed.
 */
package app.cast.tv.channels;

import android.text.TextUtils;
import android.view.View;

import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;
import java.util.List;

import app.state.TvConnectionManager;
import com.connectsdk.core.AppInfo;

public class ChannelListUpdater implements Runnable {
	public final ChannelFragment fragment;
	/**
	 * Raw list as received from the launcher; each element is cast to AppInfo when read.
	 */
	public final List channels;

	public ChannelListUpdater(ChannelFragment fragment, List channels) {

		this.fragment = fragment;
		this.channels = channels;
	}
	@Override
	public void run() {
		try {
			// The loading view is hidden even when channels is null; in that case the list and the
			// empty text are left exactly as they were.
			fragment.loadingView.setVisibility(View.GONE);
			if (channels != null) {
				fragment.installedApps.clear();
				// Collects the apps that are not among the three listed first, so they can be
				// appended after them. For example, received [Hulu, Netflix] ends as installedApps
				// [Netflix, Hulu].
				List<AppInfo> newapps = new ArrayList();
				for (int i = 0; i < channels.size(); i++) {

					// Every element must be an AppInfo. Otherwise the catch below runs after
					// installedApps was cleared, and the adapter is not refreshed.
					AppInfo channel = (AppInfo) channels.get(i);
					String appId = channel.getId();
					String appTitle = channel.getName();
					if (!TextUtils.isEmpty(appTitle)) {
						// The list is built again for each titled app, and contains() matches ids
						// exactly, including case.
						List<String> blacklist = new ArrayList<>();
						// webOS system apps that are not listed
						blacklist.add("com.webos.app.acrcard");
						blacklist.add("com.webos.app.acrcomponent");
						blacklist.add("com.webos.app.acrhdmi1");
						blacklist.add("com.webos.app.acrhdmi2");
						blacklist.add("com.webos.app.acrhdmi3");
						blacklist.add("com.webos.app.acrhdmi4");
						blacklist.add("com.webos.app.acroverlay");
						blacklist.add("com.webos.app.alibabafull");
						blacklist.add("com.webos.app.brandshop");
						blacklist.add("com.webos.app.cheeringtv");
						blacklist.add("com.webos.app.container");
						blacklist.add("com.webos.app.crb");
						blacklist.add("com.webos.app.discovery");
						blacklist.add("com.webos.app.dvrpopup");
						blacklist.add("com.webos.app.eula");
						blacklist.add("com.webos.app.externalinput.av1");
						blacklist.add("com.webos.app.externalinput.av2");
						blacklist.add("com.webos.app.externalinput.component");
						blacklist.add("com.webos.app.externalinput.scart");
						blacklist.add("com.webos.app.facebooklogin");
						blacklist.add("com.webos.app.factorywin");
						blacklist.add("com.webos.app.favshows");
						blacklist.add("com.webos.app.googleassistant");
						blacklist.add("com.webos.app.hdmi1");
						blacklist.add("com.webos.app.hdmi2");
						blacklist.add("com.webos.app.hdmi3");
						blacklist.add("com.webos.app.hdmi4");
						blacklist.add("com.webos.app.inputcommon");
						blacklist.add("com.webos.app.installation");
						blacklist.add("com.webos.app.iot-thirdparty-login");
						blacklist.add("com.webos.app.livehbbtv");
						blacklist.add("com.webos.app.livemenuplayer-inav1");
						blacklist.add("com.webos.app.livemenuplayer-inav2");
						blacklist.add("com.webos.app.livemenuplayer-incomponent");
						blacklist.add("com.webos.app.livemenuplayer-inhdmi1");
						blacklist.add("com.webos.app.livemenuplayer-inhdmi2");
						blacklist.add("com.webos.app.livemenuplayer-inhdmi3");
						blacklist.add("com.webos.app.livemenuplayer-inhdmi4");
						blacklist.add("com.webos.app.livemenuplayer-inscart");
						blacklist.add("com.webos.app.livemenuplayer-intv");
						blacklist.add("com.webos.app.livezoom-inhdmi1");
						blacklist.add("com.webos.app.livezoom-inhdmi2");
						blacklist.add("com.webos.app.livezoom-inhdmi3");
						blacklist.add("com.webos.app.livezoom-inhdmi4");
						blacklist.add("com.webos.app.livezoom-inphotovideo");
						blacklist.add("com.webos.app.livezoom-inrecordings");
						blacklist.add("com.webos.app.livezoom-insmhl");
						blacklist.add("com.webos.app.livezoom-intv");
						blacklist.add("com.webos.app.magicnum");
						blacklist.add("com.webos.app.miracast-overlay");
						blacklist.add("com.webos.app.mystarter");
						blacklist.add("com.webos.app.screensaver");
						blacklist.add("com.webos.app.softwareupdate");
						blacklist.add("com.webos.app.systemmusic");
						blacklist.add("com.webos.app.tips");
						blacklist.add("com.webos.app.tvhotkey");
						blacklist.add("com.webos.app.tvsimpleviewer");
						blacklist.add("com.webos.app.voiceview");
						blacklist.add("com.webos.app.webapphost");

						// A null id passes this check and then throws on equalsIgnoreCase, which
						// ends the run in the catch below.
						if (!blacklist.contains(appId)) {
							// Netflix, YouTube and Prime Video are listed first
							if ((appId.equalsIgnoreCase("netflix") && appTitle.equals("Netflix")) || (appId.equalsIgnoreCase("youtube.leanback.v4") && appTitle.equals("YouTube")) || (appId.equalsIgnoreCase("amazon") && appTitle.equals("Amazon Prime Video"))) {
								fragment.installedApps.add(channel);
							}
							else
							{
								newapps.add(channel);
							}


							new StringBuilder().append("onSuccesscc: ").append(appId);
						}

					}

				}
				// The three apps listed first keep their received order among themselves, and so
				// do the rest.
				fragment.installedApps.addAll(newapps);

				// The adapter holds its own list, which is replaced by a copy of installedApps;
				// notifyDataSetChanged then redraws every row.
				fragment.adapter.apps.clear();
				fragment.adapter.apps.addAll(fragment.installedApps);
				fragment.adapter.notifyDataSetChanged();
				new StringBuilder().append(fragment.installedApps.size()).append(" ");
				if (fragment.installedApps.size() > 0) {
					fragment.emptyText.setVisibility(View.GONE);
				} else {
					// The message depends on the connection state: when connected, no apps were
					// found; otherwise the TV is not connected.
					fragment.emptyText.setVisibility(View.VISIBLE);
					fragment.emptyText.setText(TvConnectionManager.getInstance().isConnected() ? fragment.getString(R.string.can_find_channel) : fragment.getString(R.string.can_channel_not_connect));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

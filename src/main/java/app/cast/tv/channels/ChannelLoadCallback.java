/*
 * Receives the TV's app list from the Connect SDK launcher and hands it to ChannelListUpdater to
 * run on the UI thread. A result that arrives after the fragment has lost its activity is dropped.
 * On error, it only hides the loading view and leaves the list unchanged.
 */
package app.cast.tv.channels;

import android.view.View;

import java.util.List;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

public class ChannelLoadCallback implements Launcher.AppListListener {
	public final ChannelFragment fragment;

	public ChannelLoadCallback(ChannelFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(List<AppInfo> result) {
		List list = (List) result;
		new StringBuilder("onSuccess: ").append(list.size());
		try {
			if (fragment.getActivity() != null) {
				fragment.getActivity().runOnUiThread(new ChannelListUpdater(fragment, list));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	@Override
	public void onError(ServiceCommandError channelError) {
		fragment.loadingView.setVisibility(View.GONE);
		new StringBuilder().append("onErrror: ").append(channelError.toString());
	}
}

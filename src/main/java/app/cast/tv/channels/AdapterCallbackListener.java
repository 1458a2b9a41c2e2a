/*
 * Holds the ChannelFragment for the channel list adapter's callback and declares no methods of its
 * own.
 */
package app.cast.tv.channels;

public class AdapterCallbackListener implements ChannelListAdapter.Callback {
	public final ChannelFragment fragment;

	public AdapterCallbackListener(ChannelFragment fragment) {
		this.fragment = fragment;
	}
}

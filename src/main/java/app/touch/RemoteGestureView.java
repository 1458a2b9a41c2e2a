/*
 * Binds the touch listener to a ViewRemoteTvITG, whose swipeListener the inherited touch and fling
 * handling read on each event.
 */
package app.touch;

import android.content.Context;

import com.gardelia.for_tv.chromecast.tv.customview.ViewRemoteTvITG;

public class RemoteGestureView extends RemoteTouchListener {

    public final ViewRemoteTvITG remoteView;

    public RemoteGestureView(ViewRemoteTvITG viewRemoteTvITG, Context context) {
        super(context);
        this.remoteView = viewRemoteTvITG;
    }
}

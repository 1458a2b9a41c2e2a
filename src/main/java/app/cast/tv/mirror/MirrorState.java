package app.cast.tv.mirror;

import android.content.Context;

/**
 * Carries only the connected flag. The constructor ignores its context.
 */
public final class MirrorState extends d.m.a {

	public boolean connected;

	public MirrorState(Context context) {

	}


}

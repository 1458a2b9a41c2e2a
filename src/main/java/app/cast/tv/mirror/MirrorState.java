package app.cast.tv.mirror;

import android.content.Context;

import androidx.databinding.BaseObservable;

/**
 * Carries only the connected flag. The constructor ignores its context.
 */
public final class MirrorState extends BaseObservable {

	public boolean connected;

	public MirrorState(Context context) {

	}

	/** Tells the mirror views that the property with this id changed. */
	public void sendEvent(int id) {
		notifyPropertyChanged(id);
	}


}

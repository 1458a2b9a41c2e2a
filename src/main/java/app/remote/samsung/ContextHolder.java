/*
 * Keeps one shared Context holder; the first call to getInstance fixes which Context it holds.
 */
package app.remote.samsung;

import android.content.Context;

public class ContextHolder {
	public Context context;
	public static ContextHolder instance;

	public ContextHolder(Context context) {
		this.context = context;
	}

	/**
	 * Later calls ignore their argument and return the holder built on the first call.
	 */
	public static ContextHolder getInstance(Context context) {
		if (instance == null) {
			instance = new ContextHolder(context);
		}

		return instance;
	}
}

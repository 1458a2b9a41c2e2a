// Stand-in for androidx.databinding.BaseObservable (the databinding runtime is not served to this
// build). Only the member the app calls; no view binds to these properties, so there is no one to
// notify.
package androidx.databinding;

/**
 * Keeps no callbacks, unlike the library class.
 */
public class BaseObservable {

    /** Tells the bound views that the property with this BR id changed; none are bound here. */
    public void notifyPropertyChanged(int fieldId) {
    }
}

package app.ui.dialog;

/**
 * Empty type. SuccessDialog casts it to PridaViaCallback before use.
 */
public interface TvActionCallback {

}

/*
 * A single abstract hook that a splash subclass fills in to go on.
 */
package app.ads;

/**
 * The splash screen's "go on" hook, shared by its two ad loads and its timeout.
 */
public abstract class SplashAdCallbackHolder {
    public abstract void onNextAction();
}

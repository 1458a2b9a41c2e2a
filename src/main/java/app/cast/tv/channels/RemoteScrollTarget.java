/*
 * Lets the touchpad's ScrollTouchListener reach the remote fragment. onCreateView installs it as
 * the listener's target.
 */
package app.cast.tv.channels;

import app.touch.ScrollTouchListener;

/**
 * Holds the fragment as a scroll target and adds no behaviour of its own.
 */
public class RemoteScrollTarget implements ScrollTouchListener.ScrollTarget {
    public final RemoteControlCallbacks fragment;

    public RemoteScrollTarget(RemoteControlCallbacks fragment) {
        this.fragment = fragment;
    }

}

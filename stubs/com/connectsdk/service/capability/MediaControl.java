// Stand-in for Connect SDK's MediaControl: play, pause, stop, seek and the times of a playing media.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaControl extends CapabilityMethods {
    String Seek = "MediaControl.Seek";
    String Duration = "MediaControl.Duration";
    String Position = "MediaControl.Position";
    String PlayState_Subscribe = "MediaControl.PlayState.Subscribe";

    enum PlayStateStatus { Unknown, Idle, Playing, Paused, Buffering, Finished }

    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void stop(ResponseListener<Object> listener);

    /** position in milliseconds. */
    void seek(long position, ResponseListener<Object> listener);

    void getDuration(DurationListener listener);

    void getPosition(PositionListener listener);

    /**
     * Returns nothing here, while Connect SDK returns a ServiceSubscription that can unsubscribe.
     */
    void subscribePlayState(PlayStateListener listener);

    /** Milliseconds. */
    interface DurationListener extends ResponseListener<Long> {
    }

    /** Milliseconds. */
    interface PositionListener extends ResponseListener<Long> {
    }

    interface PlayStateListener extends ResponseListener<PlayStateStatus> {
    }
}

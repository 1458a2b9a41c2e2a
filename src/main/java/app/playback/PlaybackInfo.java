package app.playback;

/**
 * Held by TvConnectionManager for the media being played; no member is read yet.
 */
public class PlaybackInfo {
}

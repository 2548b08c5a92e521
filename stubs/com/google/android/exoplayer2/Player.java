/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry serves here: the
 * player type and its listener: the end of the media (playback state STATE_ENDED) and errors.
 */
package com.google.android.exoplayer2;

public interface Player {

    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}

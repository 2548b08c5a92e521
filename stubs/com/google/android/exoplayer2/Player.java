/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry serves here: the
 * player type and its listener. The app listens only for errors.
 */
package com.google.android.exoplayer2;

public interface Player {

    interface EventListener {
        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}

/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry serves here: the
 * error a player reports to its listeners when the media cannot be loaded or played.
 */
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry serves here. The
 * MediaPlayer behind the stand-in player picks its own track, so there is nothing to select.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}

/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry serves here: what a
 * player plays, i.e. where the media is and the request headers to fetch it with.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.Map;

public interface MediaSource {

    Uri getUri();

    Map<String, String> getHeaders();
}

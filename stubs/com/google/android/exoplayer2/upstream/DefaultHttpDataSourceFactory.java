/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry serves here: the
 * HTTP source settings, i.e. the User-Agent the player sends.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {

    final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}

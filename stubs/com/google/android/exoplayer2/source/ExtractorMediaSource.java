/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry serves here: a media
 * file at a Uri, fetched over HTTP with the factory's User-Agent.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.Collections;
import java.util.Map;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final Map<String, String> headers;

    private ExtractorMediaSource(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public static final class Factory {

        private final DefaultHttpDataSourceFactory dataSourceFactory;

        public Factory(DefaultHttpDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Keeps only the Uri and a User-Agent header for MediaPlayer to fetch with, whereas
         * ExoPlayer's source reads the media through the factory's HTTP data sources.
         */
        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri,
                    Collections.singletonMap("User-Agent", dataSourceFactory.getUserAgent()));
        }
    }
}

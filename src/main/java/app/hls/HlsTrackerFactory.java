/*
 * Offers one shared HlsPlaylistTracker.Factory; the private constructor leaves INSTANCE as the
 * only instance.
 */
package app.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;

public final class HlsTrackerFactory implements HlsPlaylistTracker.Factory {
    public static final HlsTrackerFactory INSTANCE = new HlsTrackerFactory();

    private HlsTrackerFactory() {
    }
}

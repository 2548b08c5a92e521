/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which no registry serves here: the
 * player, handing playback to android.media.MediaPlayer. prepare() loads the source's Uri, playback
 * starts once it is prepared and playWhenReady is set, stop() drops the loaded media, and the end
 * of the media and errors reach the listeners on the player's thread.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final Handler handler;
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private long positionMs;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        if (resetPosition) {
            positionMs = 0;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (positionMs > 0) {
                mp.seekTo((int) positionMs);
            }
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(playWhenReady, STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onError(mp, new ExoPlaybackException("MediaPlayer error " + what + "/" + extra, null));
            return true;
        });
        try {
            player.setDataSource(context, mediaSource.getUri(), mediaSource.getHeaders());
            player.prepareAsync();
        } catch (Exception e) {
            // Like ExoPlayer, a source that cannot be opened is reported to the listeners later, on
            // the player's thread, so listeners added right after prepare() hear of it.
            handler.post(() -> onError(player, new ExoPlaybackException("Cannot open " + mediaSource.getUri(), e)));
        }
    }

    public void stop() {
        releaseMediaPlayer();
    }

    private void onError(MediaPlayer source, ExoPlaybackException error) {
        if (source != mediaPlayer) {
            // The media was stopped or replaced before its error arrived.
            return;
        }
        releaseMediaPlayer();
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
    }

    private void releaseMediaPlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

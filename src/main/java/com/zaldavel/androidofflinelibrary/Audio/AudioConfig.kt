/*
 * Keeps one shared ExoPlayer that streams a single remote mp3, whose URL is built from a reader
 * name and a file name. getOrCreateInstance returns any existing instance and ignores the new
 * arguments, so clearInstance must run before another track can be loaded. The constructor builds
 * and prepares the player, copies it and the track names into PlayerPlayed, and forwards playback
 * errors to ErrorStatus. release stops and rewinds the player but keeps the player object.
 */
package com.zaldavel.androidofflinelibrary.Audio

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

class AudioConfig(
    context: Context,
    audioFileName: String,
    errorStatus: ErrorStatus,
    readerName: String
) {
    interface ErrorStatus {
        fun onPlaybackError(error: ExoPlaybackException)
    }

    companion object {
        var instance: AudioConfig? = null

        /**
         * Drops only the reference; the player it built is still held in PlayerPlayed.player.
         */
        fun clearInstance() {
            instance = null
        }

        private var mainLink = "https://audio.example/"

        fun getOrCreateInstance(
            context: Context,
            audioFileName: String,
            errorStatus: ErrorStatus,
            readerName: String
        ): AudioConfig {
            if (instance == null) {
                instance =
                    AudioConfig(
                        context,
                        audioFileName,
                        errorStatus,
                        readerName
                    )
            }
            return instance!!
        }
    }

    private var player: SimpleExoPlayer? = null
    private var playWhenReady = false
    private var windowIndex = 0
    private var position: Long = 0

    init {
        // Property initializers run before init, so player is always null here and a new player is
        // always built.
        if (player == null) {
            player =
                ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
            player!!.setPlayWhenReady(playWhenReady)
            player!!.seekTo(windowIndex, position)
        }

        val mediaSource = createMediaSource(audioFileName, readerName)
        // resetPosition true starts the new source from its default position; resetState false
        // keeps the player's other state.
        player!!.prepare(mediaSource, true, false)
        // Published so that code holding no AudioConfig can still stop this player through
        // PlayerPlayed.
        PlayerPlayed.player = player
        PlayerPlayed.audioFileName = audioFileName

        PlayerPlayed.readerName = readerName


        // Each playback error is passed on to the ErrorStatus given to the constructor.
        player!!.addListener(object :
            Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                errorStatus.onPlaybackError(error)
            }
        })
    }

    private fun createMediaSource(audioFileName: String, readerName: String): MediaSource {
        // Builds, for example, readerName "a" and audioFileName "12" into mainLink + "a/12.mp3".
        val uri = Uri.parse("$mainLink$readerName/$audioFileName.mp3")
        return ExtractorMediaSource.Factory(
            DefaultHttpDataSourceFactory("exoplayer-codelab")
        ).createMediaSource(uri)
    }

    fun release() {
        if (player != null) {
            player!!.setPlayWhenReady(false)
            player!!.stop()
            player!!.seekTo(0)
        }
    }

    fun getPlayer(): SimpleExoPlayer? {
        return player
    }
}

/*
 * Streams numbered mp3 files from one remote folder in sequence with MediaPlayer, playing each
 * file a set number of times. playIndex sets the repeat counts and rebuilds the player.
 * prepareMediaPlayer creates the player, prepares it asynchronously and starts a thread that posts
 * a tick message each second to the main-thread handler. onPrepared starts playback and installs a
 * completion listener that either replays the file or moves to the next one. Playback errors, and
 * a prepare callback with no player held, show a network Toast.
 */
package com.zaldavel.androidofflinelibrary.search.Audio

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import java.io.IOException

class AudioServiceBinder(private val context: Context?) : Binder(), MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * The what value carried by each tick message.
     */
    val messageCode = 1
    /**
     * Reset value for loopCount each time the current file runs out of repeats.
     */
    var repeatCount = 0
        private set
    /**
     * Repeats left for the current file.
     */
    var loopCount = 0
    private var sourceUri: Uri? = null
    private val errorNotifier = ShowErrorNoInternet()
    private var fileName: String? = null
    private val baseUrl = "https://audio.example/"
    private var audioUrl = ""
    private var folderName = "parhizgar/"
    /**
     * Used as the file name, so the first URL is baseUrl + "parhizgar/0.mp3".
     */
    private var audioIndex = 0
    private var useAudioStream = false
    private var mediaPlayer: MediaPlayer? = null
    val handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Milliseconds saved by pause, used by play to resume.
     */
    private var pausePosition = 0
    private var tickThread: Thread? = null

    private fun prepareMediaPlayer() {
        try {
            // Does nothing while a player exists, so a second call without release builds no
            // second player.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                // With audioIndex 3 this gives baseUrl + "parhizgar/3.mp3".
                audioUrl = baseUrl + folderName + audioIndex + ".mp3"
                Log.i("aaaa", audioUrl)
                if (!TextUtils.isEmpty(audioUrl)) {
                    if (useAudioStream) {
                        mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    }
                    mediaPlayer!!.setDataSource(audioUrl)
                } else {
                    mediaPlayer!!.setDataSource(context!!, sourceUri!!)
                }
                mediaPlayer!!.setOnPreparedListener(this)
                mediaPlayer!!.setOnErrorListener(this)
                // Returns at once; onPrepared or onError is called later.
                mediaPlayer!!.prepareAsync()
                // Posts a message to the handler once per second, until release interrupts it
                val thread: Thread = object : Thread() {
                    override fun run() {
                        while (!isInterrupted) {
                            val message = Message()
                            message.what = messageCode
                            handler!!.sendMessage(message)
                            try {
                                sleep(1000)
                            } catch (e: InterruptedException) {
                                return
                            }
                        }
                    }
                }
                thread.start()
                // Kept so that release can interrupt it.
                tickThread = thread
            }
        } catch (e: IOException) {
            // IOException from setDataSource is printed and not rethrown.
            e.printStackTrace()
        }
    }

    fun play() {
        // A player built here is still preparing; onPrepared starts it.
        val prepared = mediaPlayer != null
        prepareMediaPlayer()
        // For an existing player, seeks back to the position saved by pause and resumes.
        if (prepared && mediaPlayer != null) {
            if (!mediaPlayer!!.isPlaying()) {
                mediaPlayer!!.seekTo(pausePosition)
                mediaPlayer!!.start()
            }
        }
    }

    fun release() {
        // Interrupting ends the tick loop, either at the loop check or through
        // InterruptedException from sleep.
        tickThread?.interrupt()
        tickThread = null
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying()) {
                mediaPlayer!!.stop()
            }
            mediaPlayer!!.release()
            // Cleared so that the next prepareMediaPlayer builds a fresh player.
            mediaPlayer = null
        }
    }

    fun playNextAudio() {
        // repeatCount is passed back so every file gets the same repeat count.
        audioIndex++
        Log.i("NumberOfAudio", "Finish and preparing to next " + fileName)
        playIndex(repeatCount)
    }

    fun pause() {
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
            // Saved for play, which seeks back to this position.
            pausePosition = mediaPlayer!!.getCurrentPosition()
        }
    }

    fun playIndex(repeatCount: Int) {
        Log.i("aaaa", "$folderName $audioIndex $loopCount $baseUrl")
        // repeatCount sets both the count of repeats left and its reset value; 2 plays each file
        // three times.
        this.repeatCount = repeatCount
        loopCount = repeatCount
        // audioIndex is left unchanged, so this restarts the current file on a new player.
        release()
        prepareMediaPlayer()
        Log.i("NumberOfAudio", "Finish and preparing to next $fileName $useAudioStream")
    }

    fun stop() {
        if (mediaPlayer != null) {
            // After stop, isPlaying is false, so release just frees the player.
            mediaPlayer!!.stop()
            release()
        }
    }

    /**
     * A completion listener is set again for each prepared player.
     */
    override fun onPrepared(player: MediaPlayer?) {
        if (mediaPlayer != null) {
            mediaPlayer!!.start()
            mediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(player: MediaPlayer) {
                    // Counts down repeats of the current file; at zero the count is reset from
                    // repeatCount before the next file.
                    if (loopCount != 0) {
                        mediaPlayer!!.start()
                        loopCount--
                    } else {
                        // The player is stopped before playNextAudio, which then releases it and
                        // builds the next one.
                        player.stop()
                        loopCount = repeatCount
                        playNextAudio()
                    }
                }
            })
        } else {
            errorNotifier.showNoInternetError(context!!)
        }
    }

    /**
     * Every error is shown as a network problem; returning true marks it handled, so MediaPlayer
     * does not call onCompletion.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        errorNotifier.showNoInternetError(context!!)
        return true
    }


}

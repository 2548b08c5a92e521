/*
 * Static holder for the last player that AudioConfig built, and for its file and reader names.
 * release stops and rewinds that player the same way AudioConfig.release does, without freeing it.
 */
package com.zaldavel.androidofflinelibrary.Audio

import com.google.android.exoplayer2.SimpleExoPlayer

class PlayerPlayed {
    companion object {
        var player: SimpleExoPlayer? = null

        var audioFileName: String? = null

        var readerName: String? = null


        fun release() {
            if (player != null) {
                player!!.setPlayWhenReady(false)
                player!!.stop()
                player!!.seekTo(0)
            }
        }
    }
}

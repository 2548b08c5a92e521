package com.zaldavel.androidofflinelibrary.search.Audio

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Hands out the AudioServiceBinder that plays the numbered recitation files.
 */
class AudioService : Service() {
    private val binder = AudioServiceBinder(this)

    override fun onBind(intent: Intent): IBinder {
        return binder
    }
}

/*
 * Shows a long Toast saying "Network problem"; AudioServiceBinder calls it for playback errors.
 */
package com.zaldavel.androidofflinelibrary.search.Audio

import android.content.Context
import android.widget.Toast

class ShowErrorNoInternet {
    fun showNoInternetError(context: Context) {
        Toast.makeText(context, "Network problem", Toast.LENGTH_LONG).show()
    }
}

/*
 * Looks up the default SharedPreferences for the given context and keeps them privately, without
 * any reads or writes.
 */
package com.zaldavel.androidofflinelibrary.search.Audio

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class Preferences(private val context: Context) {
    private val preferences: SharedPreferences

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }
}

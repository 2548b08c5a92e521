/*
 * Reports whether the device has an active network through one shared instance. init must run
 * first: it stores the application context in the companion, which every isConnecting read uses to
 * query ConnectivityManager and cache the answer.
 */
package com.zaldavel.androidofflinelibrary.util

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

class CheckConnectingStatus private constructor() {
    private var connectivityManager: ConnectivityManager? = null
    private var connected = false
    val isConnecting: Boolean
        get() {
            try {
                // Without a prior init, appContext!! throws; the catch below then returns the
                // cached value, which starts as false.
                connectivityManager = appContext!!.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val networkInfo = connectivityManager!!.activeNetworkInfo
                connected = (networkInfo != null && networkInfo.isAvailable
                        && networkInfo.isConnected)
                return connected
            } catch (e: Exception) {
                println("CheckConnectivity Exception: " + e.message)
                Log.v("connectivity", e.toString())
            }
            // Falls back to the last known state when the check fails
            return connected
        }

    companion object {
        private var appContext: Context? = null
        private val instance = CheckConnectingStatus()
        fun setAppContext(appContext: Context?) {
            this.appContext = appContext
        }

        fun init(ctx: Context): CheckConnectingStatus {
            // Keeping the application context avoids holding an Activity in the static field.
            setAppContext(ctx.applicationContext)
            return instance
        }
    }
}

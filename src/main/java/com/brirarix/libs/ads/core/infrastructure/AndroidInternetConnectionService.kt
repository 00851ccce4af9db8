/*
 * Reports whether the device has a connected or connecting active network, caching the answer in
 * isConnected and re-querying ConnectivityManager only when the watermark is over 20 seconds old.
 */
package com.brirarix.libs.ads.core.infrastructure

import android.content.Context
import android.net.ConnectivityManager

import com.eldatec.libs.ads.core.domain.InternetConnectionService

class AndroidInternetConnectionService(private val context: Context) : InternetConnectionService {

    /**
     * Epoch seconds of the last evaluation; the first one runs at construction.
     */
    var latestWatermark: Long = System.currentTimeMillis() / 1000

    var isConnected = evaluateIsNetworkAvailable()

    // Connectivity is re-evaluated at most once every 20 seconds
    override fun isNetworkAvailable(): Boolean {
        val currentTime = System.currentTimeMillis() / 1000
        // The comparison is strict: with watermark 100, a call at 120 reuses the cached value and
        // a call at 121 re-evaluates.
        if (currentTime > latestWatermark + 20) {
            latestWatermark = currentTime
            isConnected = evaluateIsNetworkAvailable()
        }
        return isConnected
    }

    private fun evaluateIsNetworkAvailable(): Boolean {
        val context = checkNotNull(context) { "Context is mandatory" }
        val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }
}

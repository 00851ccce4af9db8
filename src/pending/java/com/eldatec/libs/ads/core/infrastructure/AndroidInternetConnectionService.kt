/*
 * Reports whether the device has an active network, caching the answer and asking the connectivity
 * service again at most about once per 20 seconds.
 */
package com.eldatec.libs.ads.core.infrastructure

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.eldatec.libs.ads.core.domain.InternetConnectionService

class AndroidInternetConnectionService(
    private val context: Context
) : InternetConnectionService {

    var latestWatermark = System.currentTimeMillis() / 1000
    var isConnected = evaluateIsNetworkAvailable()

    override fun isNetworkAvailable(): Boolean {
        val currentTime = System.currentTimeMillis() / 1000
        // With a watermark of 100, a fresh query happens only once the clock reads 121 seconds;
        // earlier calls reuse isConnected.
        if (currentTime > latestWatermark + 20) { // wait at least 20 seconds between checks
            latestWatermark = currentTime
            isConnected = evaluateIsNetworkAvailable()
        }

        return isConnected
    }

    private fun evaluateIsNetworkAvailable(): Boolean {
        val context = checkNotNull(this.context) { "Context is mandatory" }

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo

        // A missing active network counts as disconnected, while a connecting one counts as
        // connected.
        return activeNetwork?.isConnectedOrConnecting == true
    }
}

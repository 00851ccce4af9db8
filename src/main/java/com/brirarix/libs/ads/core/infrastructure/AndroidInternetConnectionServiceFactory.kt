package com.brirarix.libs.ads.core.infrastructure

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.eldatec.libs.ads.core.domain.InternetConnectionService

/**
 * Builds the service that asks Android whether the active network reaches the internet.
 */
class AndroidInternetConnectionServiceFactory {
    fun create(context: Context): InternetConnectionService {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return object : InternetConnectionService {
            override fun isNetworkAvailable(): Boolean {
                val network = connectivityManager.activeNetwork ?: return false
                val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
    }
}

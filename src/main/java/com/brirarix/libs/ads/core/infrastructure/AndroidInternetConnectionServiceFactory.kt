package com.brirarix.libs.ads.core.infrastructure

import android.content.Context
import com.eldatec.libs.ads.core.domain.InternetConnectionService

/**
 * Builds the service that asks Android whether the active network reaches the internet.
 */
class AndroidInternetConnectionServiceFactory {
    fun create(context: Context): InternetConnectionService = AndroidInternetConnectionService(context)
}

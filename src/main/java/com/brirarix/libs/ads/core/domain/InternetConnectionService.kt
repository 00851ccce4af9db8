package com.brirarix.libs.ads.core.domain

/**
 * Reports synchronously whether a network is available at the moment of the call.
 */
interface InternetConnectionService {
  fun isNetworkAvailable(): Boolean
}

/*
 * Reports the SDK version as a fixed compile-time constant string.
 */
package com.brirarix.libs.ads.core.domain.analytics

class AndroidSDKVersionService : SDKVersionService {
    override fun get(): String = SDK_VERSION

    companion object {
        const val SDK_VERSION = "9.0.0"
    }
}

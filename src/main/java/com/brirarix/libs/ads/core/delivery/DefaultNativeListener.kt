/*
 * Logs native ad clicks, failures and impressions at debug level under LogType.DISPLAY and does
 * nothing more. Neither the tag nor the view reaches the log, and both may be null.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.NativeAdView
import com.brirarix.ads.NativeEventListener
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

class DefaultNativeListener(providedLogger: Logger? = null) : NativeEventListener {

    /**
     * With no logger given, one is built for this class in the controller package.
     */
    private val log: Logger = providedLogger ?: Logger(DefaultNativeListener::class, LoggingPackage.CONTROLLER)

    override fun onNativeAdClicked(tag: String?, view: NativeAdView?) {
        log.debug(
            "onNativeAdClicked",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onNativeAdFailed(tag: String?, view: NativeAdView?) {
        log.debug(
            "onNativeAdFailed",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onNativeAdImpression(tag: String?, view: NativeAdView?) {
        log.debug(
            "onNativeAdImpression",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }
}

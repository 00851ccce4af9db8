/*
 * Logs banner completion and failure at debug level under LogType.DISPLAY, does nothing else, and
 * leaves the tag out of the log. A passed-in logger replaces the one built for this class in the
 * controller package.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.BannerEventListener
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

class DefaultBannerListener(providedLogger: Logger? = null) : BannerEventListener {

    private val log: Logger = providedLogger ?: Logger(DefaultBannerListener::class, LoggingPackage.CONTROLLER)

    override fun onBannerCompleted(bannerTag: String?) {
        log.debug(
            "onBannerCompleted",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onBannerFail(bannerTag: String?) {
        log.debug(
            "onBannerFail",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }
}

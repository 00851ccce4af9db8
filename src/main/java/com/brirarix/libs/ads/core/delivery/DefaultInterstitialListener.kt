/*
 * Logs each interstitial callback at debug level with the callback's name and LogType.DISPLAY, and
 * takes no other action. The tag passed to the click, fail, view and view-start callbacks is
 * ignored and may be null. onInterstitialReady carries no tag and is logged the same way.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.InterstitialEventListener
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

class DefaultInterstitialListener(providedLogger: Logger? = null) : InterstitialEventListener {

    /**
     * With the default null argument, the elvis fallback builds a logger named for this class in
     * the controller package.
     */
    private val log: Logger = providedLogger ?: Logger(DefaultInterstitialListener::class, LoggingPackage.CONTROLLER)

    override fun onInterstitialClick(tag: String?) {
        log.debug(
            "onInterstitialClick",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onInterstitialFail(tag: String?) {
        log.debug(
            "onInterstitialFail",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onInterstitialReady() {
        log.debug(
            "onInterstitialReady",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onInterstitialView(tag: String?) {
        log.debug(
            "onInterstitialView",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onInterstitialViewStart(tag: String?) {
        log.debug(
            "onInterstitialViewStart",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }
}

/*
 * Implements InterstitialListener by writing a debug log entry typed DISPLAY for each interstitial
 * event: click, failure, view, view start and readiness. It performs no other action, so it works
 * as a logging-only listener. The tag argument is not included in any entry.
 */
package com.eldatec.libs.ads.core.delivery

import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

/**
 * Default interstitial listener
 */
class DefaultInterstitialListener : InterstitialListener {

    private val log = WildlifeLogging(this, LoggingPackage.CONTROLLER)

    override fun onInterstitialClick(tag: String?) {
        log.debug("onInterstitialClick", mapOf("type" to LogType.DISPLAY))
    }

    override fun onInterstitialFail(tag: String?) {
        log.debug("onInterstitialFail", mapOf("type" to LogType.DISPLAY))
    }

    override fun onInterstitialView(tag: String?) {
        log.debug("onInterstitialView", mapOf("type" to LogType.DISPLAY))
    }

    override fun onInterstitialViewStart(tag: String?) {
        log.debug("onInterstitialViewStart", mapOf("type" to LogType.DISPLAY))
    }

    /**
     * Readiness is the one interstitial event that receives no tag.
     */
    override fun onInterstitialReady() {
        log.debug("onInterstitialReady", mapOf("type" to LogType.DISPLAY))
    }

    companion object {
        private const val LOG_TAG = "DefaultInterstitialListener"
    }
}

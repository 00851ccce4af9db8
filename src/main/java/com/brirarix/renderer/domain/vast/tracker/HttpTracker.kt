package com.brirarix.renderer.domain.vast.tracker

/**
 * Sends one tracking request to a tracking URL.
 */
interface HttpTracker {
    fun track(url: String)
}

package com.mibefen.sdk.engine.features.clickthreshold

/** Counts the clicks on each full-screen ad shown this session. Written from its caller (AdQualityManager2). */
class ClickThresholdTracker {
    private val clicks = HashMap<Any, Int>()

    @Synchronized
    fun reset() = clicks.clear()
}

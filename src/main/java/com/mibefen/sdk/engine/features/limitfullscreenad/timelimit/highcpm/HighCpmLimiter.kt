package com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm

/** The high-CPM full-screen ads limited this session, by their ad object. Written from its caller (AdQualityManager2). */
class HighCpmLimiter {
    private val limited = HashSet<Any>()

    @Synchronized
    fun reset() = limited.clear()
}

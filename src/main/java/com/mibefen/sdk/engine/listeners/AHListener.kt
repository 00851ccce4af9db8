package com.mibefen.sdk.engine.listeners

/** The publisher's listener for a watched ad: told when the engine blocks it. Written from its callers. */
interface AHListener {
    fun onAdBlocked(info: AdIncidentInfo?)
}

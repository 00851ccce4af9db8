package com.mibefen.sdk.engine.listeners

/** An [AHListener] that is also told of every incident, blocking or reported. Written from its callers. */
interface AHIncident : AHListener {
    fun onAdIncident(info: AdIncidentInfo?)
}

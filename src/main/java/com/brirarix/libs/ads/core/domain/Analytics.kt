package com.brirarix.libs.ads.core.domain

interface Analytics {
    /**
     * Params default to an empty map, so a name alone sends an event.
     */
    fun sendEvent(eventName: String, eventParams: Map<String, Any> = emptyMap())
}

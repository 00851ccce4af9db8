package adsmanager.core.adqualitykit

/**
 * Analytics handler that receives the generated events.
 */
fun interface AdQualityAnalyticsHandler {

    /**
     * Process analytics event.
     *
     * @param eventName Event name.
     * @param parameters Flat parameter map.
     */
    fun onEvent(eventName: String, parameters: Map<String, Any?>)
}

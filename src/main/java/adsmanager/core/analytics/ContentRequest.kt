package adsmanager.core.analytics

/** Parameters shared by the events of one content request, sent as they are. */
data class ContentRequest(val dictionary: Map<String, String>)

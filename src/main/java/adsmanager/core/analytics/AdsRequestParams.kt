package adsmanager.core.analytics

/** Parameters of an ads request, sent as they are. */
data class AdsRequestParams(val dictionary: Map<String, String>)

package com.beltatia.ageassurance

/** Raised when the geo-location request fails or answers other than HTTP 200. */
class GeoLocationException(message: String, cause: Throwable? = null) : Exception(message, cause)

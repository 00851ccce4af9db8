package com.beltatia.platform.services.ageassurance.engine

/** Raised when the geolocation request fails or its answer cannot be read. */
class AgeAssuranceGeolocationException(message: String, cause: Throwable? = null) : Exception(message, cause)

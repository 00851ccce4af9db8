package com.beltatia.platform.services.ageassurance.engine

/** Raised when the age-assurance configuration cannot be fetched or parsed. */
class AgeAssuranceConfigurationException(message: String, cause: Throwable? = null) : Exception(message, cause)

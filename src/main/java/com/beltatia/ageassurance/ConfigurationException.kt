package com.beltatia.ageassurance

/** Raised when the age-assurance configuration cannot be fetched or parsed. */
class ConfigurationException(message: String, cause: Throwable? = null) : Exception(message, cause)

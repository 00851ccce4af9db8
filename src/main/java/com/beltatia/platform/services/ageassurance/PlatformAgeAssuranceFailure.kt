package com.beltatia.platform.services.ageassurance

/** Why the Age Assurance service could not complete [AgeAssuranceImpl.initialize]. */
public enum class PlatformAgeAssuranceFailure {
    /** `initialize()` already ran, or the instance was disposed; both are reported, not crashed on. */
    ALREADY_INITIALIZED,

    /** The library could not be built. */
    LIBRARY_UNAVAILABLE,
}

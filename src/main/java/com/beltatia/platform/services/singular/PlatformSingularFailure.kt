package com.beltatia.platform.services.singular

/** Reasons a Singular operation can fail. */
enum class PlatformSingularFailure {
    /** Singular was already started. */
    ALREADY_INITIALIZED
}

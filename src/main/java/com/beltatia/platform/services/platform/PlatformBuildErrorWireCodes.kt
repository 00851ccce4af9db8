/*
 * Holds the fixed string for each PlatformBuildError kind. Each value equals its constant's name,
 * and the wireCode extension picks among them.
 */
package com.beltatia.platform.services.platform

import com.beltatia.platform.api.PlatformBindingApi

/**
 * String values for [PlatformBuildError] instances.
 */
@PlatformBindingApi
internal object PlatformBuildErrorWireCodes {
    const val ALREADY_INITIALIZED = "ALREADY_INITIALIZED"
    const val FAILED_TO_INITIALIZE = "FAILED_TO_INITIALIZE"
    const val INVALID_CONFIG = "INVALID_CONFIG"
    const val PERSIST_FAILED = "PERSIST_FAILED"
}

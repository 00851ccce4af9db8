/*
 * Maps each PlatformBuildError subtype to its string constant from PlatformBuildErrorWireCodes, so
 * callers get one fixed code per error kind.
 */
package com.beltatia.platform.services.platform

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformBuildError

/**
 * The when has no else branch, so it compiles only while it covers every subtype. A new
 * PlatformBuildError kind needs its own branch here.
 */
@PlatformBindingApi
internal val PlatformBuildError.wireCode: String
    get() = when (this) {
        is PlatformBuildError.AlreadyInitialized -> PlatformBuildErrorWireCodes.ALREADY_INITIALIZED
        is PlatformBuildError.FailedToInitialize -> PlatformBuildErrorWireCodes.FAILED_TO_INITIALIZE
        is PlatformBuildError.InvalidConfig -> PlatformBuildErrorWireCodes.INVALID_CONFIG
        is PlatformBuildError.PersistFailed -> PlatformBuildErrorWireCodes.PERSIST_FAILED
    }

package com.beltatia.platform.services.reference

import com.beltatia.platform.api.PlatformError

/** Why an echo was rejected. */
data class ReferenceEchoFailure(override val message: String) : PlatformError

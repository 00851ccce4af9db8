package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Where an authentication answer came from.
 */
@PlatformBindingApi
enum class AuthenticationAnswerOrigin {
    LOCAL,

    FROM_REQUEST
}

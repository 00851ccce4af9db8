/*
 * Authentication states, each with a fixed integer code from 0 to 2 exposed as rawValue.
 */
package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.PlatformBindingApi

@PlatformBindingApi
enum class AuthenticationStatus(val rawValue: Int) {
    UNAUTHENTICATED(0),
    AUTHENTICATING(1),
    AUTHENTICATED(2),
}

/*
 * Defines authentication failures as an interface carrying a status code and message, with three
 * data classes for creation, authentication and account-switch failures. Each class carries
 * internal status and origin fields that default to unauthenticated and from-request. Because
 * these fields are declared in the class body, the generated equals, hashCode, copy and toString
 * ignore them, so two errors with the same code and message compare equal whatever their status or
 * origin.
 */
package com.beltatia.platform.api.authentication

import com.beltatia.platform.api.PlatformError
import com.beltatia.platform.services.authentication.AuthenticationAnswerOrigin
import com.beltatia.platform.services.authentication.AuthenticationStatus

sealed interface AuthenticationError : PlatformError {
    val statusCode: Int
    override val message: String

    // Data class for the creation error
    data class AccountCreationError internal constructor(override val statusCode: Int, override val message: String) :
        CreateOrAuthenticateError {
        /**
         * Mutable but internal, so only this module can change status or origin after
         * construction.
         */
        internal var status: AuthenticationStatus = AuthenticationStatus.UNAUTHENTICATED
        internal var origin: AuthenticationAnswerOrigin = AuthenticationAnswerOrigin.FROM_REQUEST
    }

    // Data class for the authentication error
    data class AccountAuthenticationError internal constructor(override val statusCode: Int, override val message: String) :
        CreateOrAuthenticateError {
        internal var status: AuthenticationStatus = AuthenticationStatus.UNAUTHENTICATED
        internal var origin: AuthenticationAnswerOrigin = AuthenticationAnswerOrigin.FROM_REQUEST
    }

    /**
     * Implements AuthenticationError directly, matching switchToRemoteAccount's error type. Its
     * internal constructor, like the other two, keeps creation of these errors inside the module.
     */
    data class AccountSwitchError internal constructor(override val statusCode: Int, override val message: String) :
        AuthenticationError {
        internal var status: AuthenticationStatus = AuthenticationStatus.UNAUTHENTICATED
        internal var origin: AuthenticationAnswerOrigin = AuthenticationAnswerOrigin.FROM_REQUEST
    }
}

@file:JvmName("AuthenticationErrorKindKt")

package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.authentication.AuthenticationError
import com.beltatia.platform.api.authentication.CreateOrAuthenticateError
import com.beltatia.platform.api.authentication.origin
import com.beltatia.platform.api.authentication.status

/**
 * Determines the [AuthenticationErrorKind] of `this` error from its subtype.
 *
 * @throws IllegalStateException if `this` is an [AuthenticationError] subtype not mapped to a kind.
 * @return The kind corresponding to the concrete error subtype.
 */
internal fun AuthenticationError.getKind(): AuthenticationErrorKind = when (this) {
    is AuthenticationError.AccountCreationError -> AuthenticationErrorKind.CREATE
    is AuthenticationError.AccountAuthenticationError -> AuthenticationErrorKind.AUTHENTICATE
    is AuthenticationError.AccountSwitchError -> AuthenticationErrorKind.SWITCH_ACCOUNT
    else -> {
        // Explicitly fails for any un-enumerated error subtype instead of silently mis-classifying it.
        throw IllegalStateException("No kind for the authentication error $this")
    }
}

/**
 * Returns `this` when already a [CreateOrAuthenticateError] or rebuilds it as an authentication error otherwise.
 *
 * @return This error as a [CreateOrAuthenticateError].
 */
internal fun AuthenticationError.asCreateOrAuthenticateError() = this as? CreateOrAuthenticateError
    ?: authenticationError(AuthenticationErrorKind.AUTHENTICATE, statusCode, message, status, origin)
        as CreateOrAuthenticateError

/**
 * Returns `this` when already an [AuthenticationError.AccountSwitchError] or rebuilds it as one if it is not.
 *
 * @return This error typed as an [AuthenticationError.AccountSwitchError].
 */
internal fun AuthenticationError.asSwitchError(): AuthenticationError.AccountSwitchError =
    this as? AuthenticationError.AccountSwitchError
        ?: switchError(statusCode, message, status, origin)

/**
 * Builds an [AuthenticationError] of the requested [kind].
 *
 * @param kind The [AuthenticationErrorKind] of the error to construct.
 * @param statusCode The HTTP status or internal error code.
 * @param message Human-readable description of the failure.
 * @param status The [AuthenticationStatus] associated with the error.
 * @param origin The [AuthenticationAnswerOrigin] describing where the error originated.
 * @return A fully initialized [AuthenticationError] of the requested kind.
 */
internal fun authenticationError(
    kind: AuthenticationErrorKind,
    statusCode: Int,
    message: String,
    status: AuthenticationStatus = AuthenticationStatus.UNAUTHENTICATED,
    origin: AuthenticationAnswerOrigin = AuthenticationAnswerOrigin.FROM_REQUEST
): AuthenticationError = when (kind) {
    // The constructors take only code and message, so every branch sets status and origin inside
    // apply. A caller that omits both gets UNAUTHENTICATED with origin FROM_REQUEST.
    AuthenticationErrorKind.CREATE ->
        AuthenticationError.AccountCreationError(statusCode, message).apply {
            // Overwrites the value set at construction. The parameter, not the error's prior
            // state, decides the result.
            this.status = status
            this.origin = origin
        }

    // answered() comes here for authentication errors. It keeps the kind, code and message and
    // replaces only status and origin. asCreateOrAuthenticateError also uses this branch to
    // rebuild any error that is not already a CreateOrAuthenticateError.
    AuthenticationErrorKind.AUTHENTICATE ->
        AuthenticationError.AccountAuthenticationError(statusCode, message).apply {
            this.status = status
            this.origin = origin
        }

    // Delegates so switch errors built here and those rebuilt by asSwitchError get status and
    // origin the same way.
    AuthenticationErrorKind.SWITCH_ACCOUNT -> switchError(statusCode, message, status, origin)
}

/**
 * Assembles an [AuthenticationError.AccountSwitchError] carrying the given [status] and [origin].
 *
 * @param statusCode The HTTP status or internal error code.
 * @param message Human-readable description of the switch failure.
 * @param status The [AuthenticationStatus] associated with the error.
 * @param origin The [AuthenticationAnswerOrigin] describing where the error originated.
 * @return The initialized [AuthenticationError.AccountSwitchError].
 */
private fun switchError(
    statusCode: Int,
    message: String,
    status: AuthenticationStatus,
    origin: AuthenticationAnswerOrigin
) = AuthenticationError.AccountSwitchError(statusCode, message).apply {
    // Both fields are assigned before the error is returned, so callers never see it with only the
    // constructor's values.
    this.status = status
    this.origin = origin
}

/**
 * Returns a copy of this error answered by a specific authentication [status] and [origin].
 *
 * @param status The [AuthenticationStatus] reported by the answer.
 * @param origin The [AuthenticationAnswerOrigin] describing where the answer originated.
 * @return A new error of the same kind, code and message carrying the provided [status] and [origin].
 */
fun AuthenticationError.answered(
    status: AuthenticationStatus,
    origin: AuthenticationAnswerOrigin
): AuthenticationError = authenticationError(getKind(), statusCode, message, status, origin)

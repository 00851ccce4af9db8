/*
 * Builds the Outcome values returned for authentication results. On success, the status, an
 * optional account and the origin are wrapped in an AuthenticationSuccess.
 */
package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.authentication.AuthenticationError
import com.beltatia.platform.api.authentication.AuthenticationSuccess

@PlatformBindingApi
internal object AuthenticationOutcomes {

    fun succeeded(
        status: AuthenticationStatus,
        account: PlayerAccount?,
        origin: AuthenticationAnswerOrigin = AuthenticationAnswerOrigin.FROM_REQUEST,
    ): Outcome<AuthenticationSuccess, AuthenticationError> =
        Outcome.Success(AuthenticationSuccess(status, account, origin))

    /**
     * On failure, answered attaches the status and origin to the given error. Origin defaults to
     * FROM_REQUEST in both builders, so callers pass it only for other origins.
     */
    fun failed(
        status: AuthenticationStatus,
        error: AuthenticationError,
        origin: AuthenticationAnswerOrigin = AuthenticationAnswerOrigin.FROM_REQUEST,
    ): Outcome<AuthenticationSuccess, AuthenticationError> =
        Outcome.Failure(error.answered(status, origin))
}

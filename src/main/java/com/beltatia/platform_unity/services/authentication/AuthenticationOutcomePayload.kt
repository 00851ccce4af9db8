/*
 * Builds the serializable result of an authentication attempt, either still running or finished.
 * inFlight carries only a status and marks the attempt as not completed. completed converts a
 * library Outcome into a status, an account and, for a failure, an error payload, and always sets
 * completed to true.
 */
package com.beltatia.platform_unity.services.authentication

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.authentication.AuthenticationError
import com.beltatia.platform.api.authentication.AuthenticationSuccess
import com.beltatia.platform.services.authentication.PlayerAccount
import com.beltatia.platform.services.authentication.account
import com.beltatia.platform.services.authentication.status
import com.beltatia.platform.services.authentication.wireKind

internal data class AuthenticationOutcomePayload(
    @SerializedName("status") val status: Int,
    @SerializedName("completed") val completed: Boolean,
    @SerializedName("account") val account: PlayerAccount? = null,
    @SerializedName("error") val error: AuthenticationErrorPayload? = null,
) {
    companion object {
        /**
         * Account and error keep their null defaults, so only the status and the false completed
         * flag are sent.
         */
        fun inFlight(status: Int): AuthenticationOutcomePayload =
            AuthenticationOutcomePayload(status = status, completed = false)

        fun completed(
            outcome: Outcome<AuthenticationSuccess, AuthenticationError>
        ): AuthenticationOutcomePayload {
            // Status and account are read through extension properties on the outcome itself, so
            // they are taken the same way for Success and Failure.
            val statusCode = outcome.status.rawValue
            val account = outcome.account
            // The when covers both Outcome branches: a success yields no error, and a failure
            // copies the error's wire kind, status code and message.
            val errorPayload = when (outcome) {
                is Outcome.Success -> null
                is Outcome.Failure -> {
                    val error = outcome.error
                    AuthenticationErrorPayload(
                        kind = error.wireKind,
                        code = error.statusCode,
                        message = error.message,
                    )
                }
            }

            return AuthenticationOutcomePayload(
                status = statusCode,
                completed = true,
                account = account,
                error = errorPayload,
            )
        }
    }
}

package com.beltatia.platform.api.authentication

import com.beltatia.platform.services.authentication.AuthenticationAnswerOrigin
import com.beltatia.platform.services.authentication.AuthenticationStatus
import com.beltatia.platform.services.authentication.PlayerAccount

/**
 * A successful authentication answer: the resulting status, the account when one is held, and
 * whether the answer came from a request or from stored state.
 */
data class AuthenticationSuccess(
    val status: AuthenticationStatus,
    val account: PlayerAccount?,
    val origin: AuthenticationAnswerOrigin,
)

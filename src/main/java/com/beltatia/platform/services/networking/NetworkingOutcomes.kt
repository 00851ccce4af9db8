/*
 * Pulls the response out of a networking outcome, whether it succeeded or failed.
 */
package com.beltatia.platform.services.networking

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.networking.NetworkingError
import com.beltatia.platform.api.networking.NetworkingResponse

/**
 * A failure still carries a response, so callers always get one NetworkingResponse from either
 * branch.
 */
val Outcome<NetworkingResponse, NetworkingError>.finalResponse: NetworkingResponse
    get() = when (this) {
        is Outcome.Success -> value
        is Outcome.Failure -> error.response
    }

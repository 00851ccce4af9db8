/*
 * Models the failures a networking response can represent, and classifies a response as a success
 * or one of three failure kinds. outcomeOf checks the error message first and then the status
 * code, so the order of its branches decides the kind. Each failure keeps the whole response and
 * copies its error message, using an empty string when there is none.
 */
package com.beltatia.platform.api.networking

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformError

interface NetworkingError : PlatformError {
    @PlatformBindingApi
    val response: NetworkingResponse

    class NoResponse(@PlatformBindingApi override val response: NetworkingResponse) : NetworkingError {
        override val message: String = response.errorMessage.orEmpty()

        /**
         * Equality and hashing use only the message, so two NoResponse errors with the same
         * message are equal even when their responses differ.
         */
        override fun equals(other: Any?): Boolean = other is NoResponse && message == other.message

        override fun hashCode(): Int = message.hashCode()

        override fun toString(): String = "NoResponse(message=$message)"
    }

    class Timeout(@PlatformBindingApi override val response: NetworkingResponse) : NetworkingError {
        override val message: String = response.errorMessage.orEmpty()

        // All timeouts are considered equal
        override fun equals(other: Any?): Boolean = other is Timeout

        override fun hashCode(): Int = Timeout::class.hashCode()

        override fun toString(): String = "Timeout(message=$message)"

        companion object {
            /**
             * outcomeOf treats this status code as a timeout, and tests for it before the
             * positive-code check.
             */
            const val STATUS_CODE: Int = -2
        }
    }

    class Http(override val response: NetworkingResponse) : NetworkingError {
        override val message: String = response.errorMessage.orEmpty()
        val statusCode: Int
            get() = response.statusCode

        override fun equals(other: Any?): Boolean =
            other is Http && statusCode == other.statusCode && message == other.message

        override fun hashCode(): Int = statusCode * 31 + message.hashCode()

        override fun toString(): String = "Http(statusCode=$statusCode, message=$message)"
    }

    companion object {
        @PlatformBindingApi
        fun outcomeOf(response: NetworkingResponse): Outcome<NetworkingResponse, NetworkingError> =
            when {
                response.errorMessage == null -> Outcome.Success(response)
                response.statusCode == Timeout.STATUS_CODE -> Outcome.Failure(Timeout(response))
                // For example, an error message with status 404 gives Http, while status 0 or -1
                // gives NoResponse.
                response.statusCode > 0 -> Outcome.Failure(Http(response))
                else -> Outcome.Failure(NoResponse(response))
            }
    }
}

package com.mibefen.sdk.engine.features.uan

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The private constructor leaves success() and failure() as the only ways to build one. value
 * holds either a Failure or the raw success value, which may itself be null.
 */
@Keep
@JvmInline
value class UANResult<out T> private constructor(private val value: Any?) : Serializable {

    /**
     * Returns `true` if this instance represents a failure,
     * `false` if this instance represents a success.
     */
    val isFailure: Boolean get() = value is UANResult.Failure

    /**
     * Returns `true` if this instance represents a success,
     * `false` if this instance represents a failure.
     */
    val isSuccess: Boolean get() = value !is UANResult.Failure


    /**
     * Returns the encapsulated value if this instance represents [success][UANResult.isSuccess] or `null`
     * if it is [failure][UANResult.isFailure].
     */

    fun getOrNull(): T? =
        when {
            // A success holding null also yields null here, so check isFailure to tell the two
            // apart.
            isFailure -> null
            else -> value as T
        }

    fun uanReasonOrNull(): UANFailureReason? =
        when (value) {
            is UANResult.Failure -> value.reason
            else -> null
        }

    /**
     * Returns a string `Success(v)` if this instance represents a success
     * where `v` is a string representation of the value or a string
     * `Failure(x)` if it is [failure][UANResult.isFailure]
     * where `x` is a string representation of the failure reason.
     */

    override fun toString(): String {
        return when (value) {
            is Failure -> value.toString() // "Failure(x)"
            else -> "Success($value)"
        }
    }

    /** Marker class holding the [reason] of a failed [UANResult]. */
    class Failure(
        @JvmField
        val reason: UANFailureReason
    ) : Serializable {

        /**
         * Comparing by reason alone makes two failures with the same reason, and the results
         * wrapping them, equal.
         */
        override fun equals(other: Any?): Boolean =
            other is UANResult.Failure && reason == other.reason

        override fun hashCode(): Int = reason.hashCode()


        override fun toString(): String = "Failure($reason)"
    }

    companion object {

        fun <T> success(
            value: T
        ): UANResult<T> = UANResult(value)

        /**
         * Returns an instance that represents a failure with a [UANResult] holding
         * an instance of [UANFailureReason].
         */

        fun <T> failure(reason: UANFailureReason): UANResult<T> =
            UANResult(UANResult.Failure(reason))


    }
}

package com.beltatia.platform.api

/**
 * Represents the outcome of an operation, either a Success with a value or a Failure with an error.
 */
sealed interface Outcome<out T, out E> {
    /**
     * Nothing on the unused side lets each case fit any Outcome through covariance.
     */
    data class Success<T>(val value: T) : Outcome<T, Nothing>
    data class Failure<E>(val error: E) : Outcome<Nothing, E>
}

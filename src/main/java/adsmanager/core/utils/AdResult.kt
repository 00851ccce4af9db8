package adsmanager.core.utils

import adsmanager.core.api.AdError

/**
 * A discriminated union type for ad operations that can succeed with a value or fail with a AdError.
 * 
 * Provides a type-safe way to handle success/failure cases
 * without relying on exceptions for control flow.
 * 
 * Usage:
 * ```
 * when (val result = operation()) {
 *     is AdResult.Success -> {
 *         val value = result.value
 *     }
 *     is AdResult.Failure -> {
 *         val error = result.error
 *     }
 * }
 * ```
 * 
 * @param T The type of value returned on success
 */
sealed class AdResult<out T> {
    
    /**
     * Represents a successful ad operation with the resulting value.
     * 
     * @param value The result value of type T
     */
    data class Success<T>(val value: T) : AdResult<T>()
    
    /**
     * Represents a failed ad operation with the error that occurred.
     * 
     * @param error The AdError that caused the failure
     */
    data class Failure(val error: AdError) : AdResult<Nothing>()
    
    /**
     * Returns true if this is a successful result.
     */
    val isSuccess: Boolean get() = this is Success
    
    /**
     * Returns true if this is a failure result.
     */
    val isFailure: Boolean get() = this is Failure
    
    /**
     * Returns the value if this is a success, or null if this is a failure.
     */
    fun getOrNull(): T? = when (this) {
        is Success -> value
        is Failure -> null
    }
    
    /**
     * Returns the error if this is a failure, or null if this is a success.
     */
    fun exceptionOrNull(): AdError? = when (this) {
        is Success -> null
        is Failure -> error
    }
    
    /**
     * Maps the success value using the provided transform function.
     * If this is a failure, returns the failure unchanged.
     */
    inline fun <R> map(transform: (T) -> R): AdResult<R> = when (this) {
        is Success -> Success(transform(value))
        is Failure -> this
    }
    
    /**
     * Flat maps the success value using the provided transform function.
     * If this is a failure, returns the failure unchanged.
     */
    inline fun <R> flatMap(transform: (T) -> AdResult<R>): AdResult<R> = when (this) {
        is Success -> transform(value)
        is Failure -> this
    }
    
    /**
     * Executes the given action if this is a success result.
     */
    inline fun onSuccess(action: (T) -> Unit): AdResult<T> {
        // The action runs at most once and cannot change the result. The same instance is
        // returned, so onSuccess and onFailure can be chained.
        if (this is Success) action(value)
        return this
    }
    
    /**
     * Executes the given action if this is a failure result.
     */
    inline fun onFailure(action: (AdError) -> Unit): AdResult<T> {
        // Only Failure carries an AdError, so the action never runs for Success.
        if (this is Failure) action(error)
        // Returning this needs no cast. Failure extends AdResult<Nothing>, and covariant T makes
        // that a subtype of every AdResult<T>.
        return this
    }
    
    /**
     * These factories return the base type, so failure<Int>(e) infers as AdResult<Int> rather than
     * Failure. That lets one variable hold either case.
     */
    companion object {
        /**
         * Creates a successful AdResult with the given value.
         */
        fun <T> success(value: T): AdResult<T> = Success(value)
        
        /**
         * Creates a failure AdResult with the given AdError.
         */
        fun <T> failure(error: AdError): AdResult<T> = Failure(error)
    }
}

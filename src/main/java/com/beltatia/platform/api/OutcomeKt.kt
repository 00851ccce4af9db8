/*
 * Extension functions that transform one side of an Outcome and pass the other side through
 * unchanged.
 */
@file:JvmName("OutcomeKt")

package com.beltatia.platform.api

fun <T, E, R> Outcome<T, E>.map(transform: (T) -> R): Outcome<R, E> {
    // A Failure is returned as it is, because its Nothing value type fits Outcome<R, E>, so
    // transform never runs.
    return when (this) {
        is Outcome.Success -> Outcome.Success(transform(value))
        is Outcome.Failure -> this
    }
}

fun <T, E, F> Outcome<T, E>.mapError(transform: (E) -> F): Outcome<T, F> {
    return when (this) {
        is Outcome.Success -> this
        is Outcome.Failure -> Outcome.Failure(transform(error))
    }
}

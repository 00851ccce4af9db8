/*
 * Pairs a result with an optional failure, so JwtHelper still returns a value when reading fails.
 */
package com.beltatia.platform.utilities.jwt

data class JwtReading<T>(
    val value: T,
    val failure: JwtFailure? = null,
)

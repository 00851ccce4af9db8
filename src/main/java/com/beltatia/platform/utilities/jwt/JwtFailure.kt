/*
 * Holds a failure message and optional cause, returned in JwtHelper's Outcome.Failure results.
 */
package com.beltatia.platform.utilities.jwt

data class JwtFailure(
    val message: String,
    val cause: Throwable? = null,
)

/*
 * Holds a failure message and an optional underlying exception from an identity persistence
 * attempt.
 */
package com.beltatia.platform.services.identification

data class IdentityPersistFailure(
    val message: String,
    val cause: Throwable? = null
)

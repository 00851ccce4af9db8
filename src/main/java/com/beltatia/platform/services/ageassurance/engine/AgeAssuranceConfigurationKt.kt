@file:JvmName("AgeAssuranceConfigurationKt")

package com.beltatia.platform.services.ageassurance.engine

import com.beltatia.platform.api.networking.NetworkingRequestOptions

/** Environment used when the given one is not recognized. */
private const val AGE_ASSURANCE_DEFAULT_ENVIRONMENT = "development"

/** Timeout for age-assurance requests, in milliseconds. */
private const val AGE_ASSURANCE_REQUEST_TIMEOUT_MILLIS = 10_000L

/**
 * Matching ignores case. For example, "Production" resolves to "production", while "prod" falls
 * back to "development".
 */
private val AGE_ASSURANCE_ENVIRONMENTS = listOf("development", "staging", "production")

/**
 * Resolves [environment] to one of [AGE_ASSURANCE_ENVIRONMENTS], degrading anything else to
 * [AGE_ASSURANCE_DEFAULT_ENVIRONMENT]. The match is case-insensitive and the lowercase value
 * from the list is returned.
 */
fun ageAssuranceEnvironmentOf(environment: String): String =
    AGE_ASSURANCE_ENVIRONMENTS.firstOrNull { it.equals(environment, ignoreCase = true) }
        ?: AGE_ASSURANCE_DEFAULT_ENVIRONMENT

/** Request options for the age-assurance module, with a [AGE_ASSURANCE_REQUEST_TIMEOUT_MILLIS] timeout. */
fun ageAssuranceRequestOptions(): NetworkingRequestOptions =
    NetworkingRequestOptions(
        requestTimeoutMillis = AGE_ASSURANCE_REQUEST_TIMEOUT_MILLIS,
        exponentialBackoffMaxAttempts = 1,
    )

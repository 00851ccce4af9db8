/*
 * Holds a URL string together with its host; the data class compares both fields for equality.
 */
package com.beltatia.platform.services.networking

internal data class ResolvedUrl(
    val url: String,
    val host: String,
)

/*
 * Holds optional settings for identification, currently an account id override.
 */
package com.beltatia.platform.api.identification

data class IdentificationOptions(
    val accountIdOverride: String? = null
)

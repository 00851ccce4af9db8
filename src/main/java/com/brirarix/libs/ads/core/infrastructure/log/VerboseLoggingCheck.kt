/*
 * Reports whether verbose logging is enabled from metadata, and doubles as a () -> Boolean
 * predicate.
 */
package com.brirarix.libs.ads.core.infrastructure.log

import com.brirarix.libs.ads.core.domain.configuration.MetadataService

internal class VerboseLoggingCheck(private val metadataService: MetadataService) : () -> Boolean {
    override fun invoke(): Boolean {
        return isVerbose()
    }

    fun isVerbose(): Boolean {
        // Exact, case-sensitive match, so a missing key or any other value gives false.
        return metadataService.getValueFromKey("com.brirarix.libs.ads.loggingLevel") == "verbose"
    }
}

/*
 * Tells whether verbose logging is on by invoking a check built once from the metadata service.
 */
package com.brirarix.libs.ads.core.infrastructure.log

import com.brirarix.libs.ads.core.domain.configuration.MetadataService

class LoggingLevelResolver(metadataService: MetadataService) {
    private val verboseLoggingCheck = VerboseLoggingCheck(metadataService)

    fun isVerboseLogging(): Boolean = verboseLoggingCheck()
}

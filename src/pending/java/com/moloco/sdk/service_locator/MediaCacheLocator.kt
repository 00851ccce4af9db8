/*
 * Exposes a lazily made writer job and a function that builds a writer job from the media
 * repository and the error reporter.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.publisher.`Moloco$$ExternalSyntheticLambda0`
import io.ktor.utils.io.WriterJob

internal object MediaCacheLocator {
    val writerJobLazy = lazy(`Moloco$$ExternalSyntheticLambda0`(8))

    /**
     * Each call creates a new WriterJob, while the repository and the reporter come from shared
     * Lazy values.
     */
    fun createWriterJob(): WriterJob {
        val mediaCacheRepository = MediaLocator.getMediaRepository()
        val errorReportingService = CoreServiceLocator.getErrorReporter()
        return WriterJob(8, mediaCacheRepository, errorReportingService)
    }
}

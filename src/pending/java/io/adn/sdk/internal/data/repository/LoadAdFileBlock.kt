/*
 * Gets the file for url via getOrDownloadAdFile within DOWNLOAD_TIMEOUT.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.FileContentType
import java.io.File
import kotlinx.coroutines.withTimeoutOrNull

internal class LoadAdFileBlock(private val impl: AdFileLoaderImpl, private val url: String, private val contentType: FileContentType) {
    /**
     * On timeout, null becomes a failed Result with AssetDownloadError; a Result returned in time
     * passes through unchanged.
     */
    suspend operator fun invoke(): Result<File> = withTimeoutOrNull(DOWNLOAD_TIMEOUT) {
        impl.getOrDownloadAdFile(url, contentType)
    } ?: Result.failure(AdException(AdError.AssetDownloadError, null))
}

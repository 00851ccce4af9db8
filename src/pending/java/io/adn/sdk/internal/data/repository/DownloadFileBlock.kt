/*
 * Creates a storage file for url, downloads into it, and returns it.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import java.io.File

internal class DownloadFileBlock(private val impl: AdFileLoaderImpl, private val url: String) {
    suspend operator fun invoke(): File {
        // Null from createFileFromUrl fails with AssetCacheError before downloading.
        val file = impl.storageRepository.createFileFromUrl(url)
            ?: throw AdException(AdError.AssetCacheError, null)
        
        impl.downloadFile(url, file)
        return file
    }
}

/*
 * Invoking it downloads url into tempFile via the loader's downloadFile and discards any result.
 */
package io.adn.sdk.internal.data.repository

import java.io.File

// ==================== ПРИВАТНЫЕ БЛОКИ ИЗ AdFileLoaderImpl ====================
internal class DownloadAndCacheFileResult(private val impl: AdFileLoaderImpl, private val url: String, private val tempFile: File) {
    suspend operator fun invoke() {
        impl.downloadFile(url, tempFile)
    }
}

/*
 * Downloads url into cachedFile, then removes url from the loader's ongoingDownloads.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.domain.model.ad.FileContentType
import java.io.File

internal class NewDownloadBlock(private val impl: AdFileLoaderImpl, private val url: String, private val cachedFile: File, private val contentType: FileContentType) {
    /**
     * The removal in also runs only on normal return; a throw leaves url listed.
     */
    suspend operator fun invoke() =
        // Новая загрузка
        impl.downloadAndCacheFile(url, cachedFile, contentType).also {
            // Удаляем из ongoing
            impl.ongoingDownloads.remove(url)
        }
}

package io.adn.sdk.internal.data.repository

import java.util.concurrent.atomic.AtomicReference

import kotlin.io.readText

internal class RemoteJsScriptRepositoryImpl(
    private val storageRepository: StorageRepositoryImpl,
    private val adFileLoader: AdFileLoaderImpl,
    private val cacheStrategy: ScriptCacheStrategy,
    private val fallbackAssetName: String
) {
    private val jsContent = AtomicReference<String?>(null)

    suspend fun fetch(remoteUrl: String) {
        // 1. Try to get a fresh script from cache
        val freshFile = cacheStrategy.getFreshScript(remoteUrl)
        // A fresh cached script ends fetch without any download.
        if (freshFile != null) {
            jsContent.set(freshFile.readText())
            return
        }

        // 2. If no fresh cache, use a stale one or the bundled asset as the initial state
        val staleFile = cacheStrategy.getStaleScript()
        // Content is set before downloading, so callers get the stale or bundled script meanwhile,
        // and keep it if the download or store throws.
        jsContent.set(staleFile?.readText()
            ?: storageRepository.getAssetContent(fallbackAssetName))

        // 3. Always download the remote version.
        val remoteTempFile = adFileLoader.downloadFile(remoteUrl)

        // 4. Store the downloaded file using the strategy and update the content.
        val finalFile = cacheStrategy.store(remoteTempFile, remoteUrl)
        jsContent.set(finalFile.readText())
    }

    fun getJsContent(): String {
        // Before any fetch has set content, the bundled asset is read again on every call.
        return jsContent.get() ?: storageRepository.getAssetContent(fallbackAssetName)
    }
}

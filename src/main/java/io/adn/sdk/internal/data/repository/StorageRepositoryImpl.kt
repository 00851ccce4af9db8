/*
 * Resolves on-device file locations and bundled asset text. A URL maps to a file named by its MD5
 * hash inside the private adn_assets directory. Assets are read as UTF-8, and cleanDirectory
 * prunes a directory tree using a caller's predicate.
 */
package io.adn.sdk.internal.data.repository

import android.content.Context

import io.adn.sdk.internal.common.utils.toMD5

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

import kotlin.io.readText

internal class StorageRepositoryImpl(
    internal val context: Context
) {
    /**
     * Only builds the path, which is the same for the same URL; any error yields null.
     */
    fun createFileFromUrl(url: String): File? = runCatching {
        val urlHash = url.toMD5()

        val cacheDir = context.getDir("adn_assets", Context.MODE_PRIVATE)
        File(cacheDir, urlHash)
    }.getOrNull()

    fun getAssetContent(assetName: String): String {
        return context.assets.open(assetName).use { stream ->
            BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).readText()
        }
    }

    companion object {
        fun cleanDirectory(directory: File, shouldDelete: (File) -> Boolean) {
            directory.listFiles()?.forEach { file ->
                when {
                    file.isFile -> if (shouldDelete(file)) file.delete()
                    file.isDirectory -> {
                        cleanDirectory(file, shouldDelete)
                        // After recursing, a subdirectory left empty is removed, including one
                        // that was empty from the start.
                        if (file.listFiles().isNullOrEmpty()) file.delete()
                    }
                }
            }
        }
    }
}

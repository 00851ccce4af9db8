/*
 * Caches configuration text on disk, one file per scope named after the scope, encrypting with AES
 * in CBC mode on write and decrypting on read. The directory comes from a function that is called
 * again on every operation. A store built from a context therefore picks up a changed environment
 * or account id without being rebuilt. Read, write, delete and deleteAll return problems as
 * Outcome failures. Read tells a missing directory, a missing file and an undecryptable file
 * apart, while both deletes treat something already absent as success.
 */
package com.beltatia.platform.services.configuration

import android.content.Context
import android.util.Base64

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.configuration.ConfigurationCacheError

import java.io.File
import java.io.FileOutputStream

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stores configuration per scope as AES-CBC encrypted files in a directory. The key and IV
 * are constants shipped with the app.
 */
class AesConfigurationCacheStore(
    private val directory: () -> String,
) : ConfigurationCacheStore {

    /**
     * Wraps a fixed path so that every call sees the same directory.
     */
    constructor(directory: String) : this({ directory })

    /**
     * Uses `filesDir/WildlifePlatform/Configuration/{environment}/{accountId}` of `context`
     * as the directory.
     */
    constructor(context: Context, environment: () -> String, accountId: () -> String) : this(
        { defaultDirectory(context, environment(), accountId()) },
    )

    /**
     * A fresh Cipher is built and initialised on each call, so reads and writes share no cipher
     * state. Both modes use the same key and IV, which decryption needs to recover what encryption
     * wrote.
     */
    private fun cipher(mode: Int): Cipher {
        val key = SecretKeySpec(Base64.decode(KEY_BASE64, Base64.DEFAULT), "AES")
        val iv = IvParameterSpec(Base64.decode(IV_BASE64, Base64.DEFAULT))
        return Cipher.getInstance(TRANSFORMATION).apply { init(mode, key, iv) }
    }

    override fun delete(scope: String): Outcome<Unit, ConfigurationCacheError> {
        val url = File(directory(), scope)
        if (!url.exists()) return Outcome.Success(Unit)
        return if (url.delete()) {
            Outcome.Success(Unit)
        } else {
            Outcome.Failure(
                ConfigurationCacheError.Unreadable("The file for scope '$scope' could not be deleted."),
            )
        }
    }

    /**
     * deleteRecursively also removes the directory itself, so read then reports DirectoryNotFound
     * until a write recreates it.
     */
    override fun deleteAll(): Outcome<Unit, ConfigurationCacheError> {
        val url = File(directory())
        if (!url.isDirectory) return Outcome.Success(Unit)
        return if (url.deleteRecursively()) {
            Outcome.Success(Unit)
        } else {
            Outcome.Failure(ConfigurationCacheError.Unreadable("The cache directory could not be deleted."))
        }
    }

    override val directoryExists: Boolean
        get() = File(directory()).isDirectory

    override fun read(scope: String): Outcome<String, ConfigurationCacheError> {
        // The directory check comes first, so a missing directory is reported as DirectoryNotFound
        // rather than FileNotFound.
        if (!directoryExists) return Outcome.Failure(ConfigurationCacheError.DirectoryNotFound)
        val directory = directory()
        val url = File(directory, scope)
        if (!url.isFile) return Outcome.Failure(ConfigurationCacheError.FileNotFound)
        return try {
            // A different key, a truncated file or a file this store did not write usually fails
            // the padding check in doFinal. That exception, like a file read error, becomes
            // Unreadable with its message.
            val plaintext = cipher(Cipher.DECRYPT_MODE).doFinal(url.readBytes())
            Outcome.Success(String(plaintext, Charsets.UTF_8))
        } catch (exception: Exception) {
            Outcome.Failure(
                ConfigurationCacheError.Unreadable("The file for scope '$scope' could not be read: ${exception.message}"),
            )
        }
    }

    override fun write(scope: String, contents: String): Outcome<Unit, ConfigurationCacheError> {
        return try {
            val directory = directory()
            // The result of mkdirs is ignored. If the directory still cannot be made,
            // FileOutputStream throws and the catch turns that into a failure.
            File(directory).mkdirs()
            val plaintext = contents.toByteArray(Charsets.UTF_8)
            val url = File(directory, scope)
            // PKCS5 padding always adds 1 to 16 bytes, so 20 bytes of UTF-8 become 32 bytes of
            // ciphertext and 32 bytes become 48.
            val ciphertext = cipher(Cipher.ENCRYPT_MODE).doFinal(plaintext)
            // FileOutputStream replaces any existing file for the scope, and use closes it even if
            // write throws.
            FileOutputStream(url).use { it.write(ciphertext) }
            Outcome.Success(Unit)
        } catch (exception: Exception) {
            Outcome.Failure(
                ConfigurationCacheError.Unreadable(
                    "The file for scope '$scope' could not be written: ${exception.message}",
                ),
            )
        }
    }

    companion object {
        private const val SDK_DIRECTORY = "WildlifePlatform"
        private const val SERVICE_DIRECTORY = "Configuration"
        private const val KEY_BASE64 = "REPLACE_WITH_BASE64_AES_KEY"
        private const val IV_BASE64 = "WPx1BQfNhzVOax7GCbSE6w=="
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

        /**
         * The cache directory for an environment and account under the app's files directory:
         * `WildlifePlatform/Configuration/{environment}/{accountId}`.
         */
        fun defaultDirectory(context: Context, environment: String, accountId: String): String =
            File(
                context.applicationContext.filesDir,
                "$SDK_DIRECTORY/$SERVICE_DIRECTORY/$environment/$accountId",
            ).path
    }
}

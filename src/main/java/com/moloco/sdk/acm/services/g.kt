/*
 * Own code of the ad SDK that its shrinker merged into the class com.moloco.sdk.acm.services.g: here the
 * SDK's initialization status holder (built as g(12)), the status in an AtomicReference (a_4) and in a state
 * flow (b_3), set together at each step; and the playable bridge script's cache strategy (one file, kept
 * with the MD5 of the URL it came from). Only the members its callers use.
 */
package com.moloco.sdk.acm.services

import io.adn.sdk.internal.common.utils.toMD5
import io.adn.sdk.internal.data.api.local.SharedPreferencesDataSource
import io.adn.sdk.internal.data.repository.ScriptCacheConfig
import io.adn.sdk.internal.data.repository.ScriptCacheStrategy
import io.adn.sdk.internal.data.repository.StorageRepositoryImpl
import io.adn.sdk.publisher.AdnInitializationStatus
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

internal class g(@Suppress("UNUSED_PARAMETER") classId: Int) : ScriptCacheStrategy {
    @JvmField val a_4: Any = AtomicReference(AdnInitializationStatus.NotInitialized)
    @JvmField val b_3: Any = MutableStateFlow(AdnInitializationStatus.NotInitialized)

    private var storageRepository: StorageRepositoryImpl? = null
    private var preferences: SharedPreferencesDataSource? = null

    /** The playable bridge script's cache: playable_bridge.js, its URL's MD5 under sdk_playable_bridge_script_url_md5. */
    constructor(
        storageRepository: StorageRepositoryImpl,
        sharedPreferencesDataSource: SharedPreferencesDataSource,
        @Suppress("UNUSED_PARAMETER") config: ScriptCacheConfig,
    ) : this(21) {
        this.storageRepository = storageRepository
        preferences = sharedPreferencesDataSource
    }

    private val scriptFile get() = File(storageRepository!!.context.filesDir, "playable_bridge.js")

    /** The cached script when it came from [url]. */
    override fun getFreshScript(url: String): File? =
        scriptFile.takeIf {
            it.isFile && preferences!!.sharedPreferences.getString(URL_MD5_KEY, null) == url.toMD5()
        }

    /** The cached script whatever URL it came from. */
    override fun getStaleScript(): File? = scriptFile.takeIf { it.isFile }

    /** Keeps [tempFile] as the cached script of [url]. */
    override fun store(tempFile: File, url: String): File {
        val file = scriptFile
        tempFile.copyTo(file, overwrite = true)
        preferences!!.sharedPreferences.edit().putString(URL_MD5_KEY, url.toMD5()).apply()
        return file
    }

    private companion object {
        const val URL_MD5_KEY = "sdk_playable_bridge_script_url_md5"
    }

    /** Suspends until initialization has ended, and answers how: Success or Failure. */
    @Suppress("UNCHECKED_CAST")
    suspend fun awaitInitializationComplete(): AdnInitializationStatus =
        (b_3 as MutableStateFlow<AdnInitializationStatus>).first {
            it == AdnInitializationStatus.Success || it == AdnInitializationStatus.Failure
        }
}

/*
 * Own code of the ad SDK (io.adn) that its shrinker merged into nested classes of io.bidmachine.k (the
 * BidMachine SDK core, still in src/pending): k.b, the one-object use cases (the script cache strategy on
 * the storage, a native ad's metadata step, the session holder, the remote init config refresh, the privacy read; moved here from the
 * grab-bag CallbackDispatcher, which holds the same roles; the external link navigator), and k.c, the measurement SDK's initializer on the
 * app's context. Only the members the callers use.
 */
package io.bidmachine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.iab.omid.library.voodooio.Omid
import io.adn.sdk.internal.common.utils.isExpired
import io.adn.sdk.internal.data.repository.NativeAdLoaderImpl
import io.adn.sdk.internal.data.repository.PrivacyRepositoryImpl
import io.adn.sdk.internal.data.repository.RemoteInitConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.ScriptCacheStrategy
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl
import io.adn.sdk.internal.data.repository.StorageRepositoryImpl
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.NativeAdMetadata
import java.io.File

internal class k {
    /** [target] is typed Any, so the type behind it is fixed only by the constructor that was used. */
    internal class b(
        @JvmField val target: Any,
        @JvmField val classId: Int,
    ) : ScriptCacheStrategy {
        constructor(privacyRepository: PrivacyRepositoryImpl) : this(privacyRepository, 6)
        constructor(remoteInitConfigRepository: RemoteInitConfigRepositoryImpl) : this(remoteInitConfigRepository, 5)
        constructor(sdkSessionRepository: SdkSessionRepositoryImpl) : this(sdkSessionRepository, 3)
        constructor(storageRepository: StorageRepositoryImpl) : this(storageRepository, 1)
        /** The external link navigator: opens links from [activity]. */
        constructor(activity: Activity) : this(activity, 2)
        /** A native ad's metadata step on the native ad loader. */
        constructor(nativeAdLoader: NativeAdLoaderImpl) : this(nativeAdLoader, 7)

        /** Opens [url] in the app that handles it (a browser for a web page). */
        fun open(url: String) {
            runCatching {
                (target as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }.onFailure { Log.w("[AdnSdk]", "No app opens $url") }
        }

        /** Opens the deeplink [url] in the app it names. */
        fun openDeeplink(url: String) = open(url)

        /**
         * Returns null when the URL maps to no file, the file is missing, or isExpired reports it
         * older than the window.
         */
        override fun getFreshScript(url: String): File? {
            val repository = target as StorageRepositoryImpl
            // Cached scripts older than seven days are not reused
            return repository.createFileFromUrl(url)
                ?.takeIf { it.exists() && !it.isExpired(604800000L, System.currentTimeMillis()) }
        }

        /**
         * This strategy never offers a stale copy, so callers get either a fresh script or null.
         */
        override fun getStaleScript(): File? = null

        /**
         * Returns the temporary file unchanged; nothing is copied or moved.
         */
        override fun store(
            tempFile: File,
            url: String
        ): File = tempFile

        /**
         * Any exception from refreshInitConfig, including cancellation, comes back as a failed Result
         * rather than being thrown.
         */
        suspend operator fun invoke(): Result<Unit> =
            runCatching {
                (target as RemoteInitConfigRepositoryImpl).refreshInitConfig()
            }

        /** The native ad's metadata, read from the bid's markup. */
        suspend operator fun invoke(bidResponse: BidResponse): NativeAdMetadata =
            (target as NativeAdLoaderImpl).loadAdMetadata(bidResponse)

        @JvmName("invoke-d1pmJ48")
        fun fetchPrivacyInfo() =
            runCatching {
                (target as PrivacyRepositoryImpl).fetchPrivacyInfo()
            }
    }

    /** The measurement SDK's initializer: activates it with the app's context [a]. */
    internal class c(
        @JvmField val a: Context,
        @JvmField val classId: Int,
    ) {
        /** Activates the measurement SDK with the app's context. */
        fun initialize() {
            Omid.activate(a)
        }
    }
}

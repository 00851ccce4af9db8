/*
 * Own code of the SDK that its shrinker merged under the outside name androidx.datastore.core.SimpleActor
 * (not the DataStore library's class): the crash envelope poster's holder of its HTTP client and auth value,
 * with the gzip step and the mapping of the collector's answer to an UploadState; io.adn's analytics module
 * (the process's diagnostic tracker and publisher signals tracker, a diagnostic reporter for each ad); and
 * io.adn's bid token request (the placement, the callback and the init status it waits for). Only the
 * members its callers use.
 */
package androidx.datastore.core

import androidx.emoji2.text.MetadataRepo
import com.moloco.sdk.acm.services.g
import io.adn.sdk.internal.common.utils.DateKt.utcNow
import io.adn.sdk.internal.data.api.local.RemoteInitConfigCacheDataSource
import io.adn.sdk.internal.data.repository.DeviceMetricsRepositoryImpl
import io.adn.sdk.internal.data.repository.DiagnosticTrackerImpl
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.handler.fetchBidToken
import io.adn.sdk.internal.domain.repository.PublisherSignalsTracker
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnBidTokenCallback
import io.bidmachine.nativead.AssetLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.moloco.sdk.internal.error.crash.data.network.UploadDelayed
import com.moloco.sdk.internal.error.crash.data.network.UploadFailure
import com.moloco.sdk.internal.error.crash.data.network.UploadNone
import com.moloco.sdk.internal.error.crash.data.network.UploadState
import com.moloco.sdk.internal.error.crash.data.network.UploadSuccess
import io.ktor.client.statement.HttpResponse
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

internal class SimpleActor(
    @JvmField val scope: Any?,
    @JvmField val consumeMessage: Any?,
) {
    @JvmField var messageQueue: Any? = null
    @JvmField var remainingMessages: Any? = null

    /** The bid token request for [placement]: [callback] gets the token once [initStatus] says the SDK is ready. */
    constructor(placement: AdnAdPlacement, callback: AdnBidTokenCallback, initStatus: g) : this(null, placement) {
        messageQueue = callback
        remainingMessages = initStatus
    }

    /** The analytics module: the process's diagnostic tracker and publisher signals tracker, built on first use. */
    constructor(diagnosticTracker: Lazy<DiagnosticTrackerImpl>, publisherSignalsTracker: Lazy<PublisherSignalsTracker>) :
        this(diagnosticTracker as Any?, publisherSignalsTracker as Any?) {
        remainingMessages = utcNow()
    }

    /** Fetches the bid token in the background; the callback hears the outcome. */
    fun fetch() {
        CoroutineScope(Dispatchers.IO).launch { fetchBidToken(this@SimpleActor) }
    }

    @Suppress("UNCHECKED_CAST")
    val publisherSignalsTracker: PublisherSignalsTracker
        get() = (consumeMessage as Lazy<PublisherSignalsTracker>).value

    /** A new diagnostic reporter for one ad: the SDK's init date, session and extra init debug, on the shared tracker. */
    @Suppress("UNCHECKED_CAST")
    fun createDiagnosticReporter(): DiagnosticReporter {
        val sdkModule = Room.sdkModule
        val extraInitDebug = ((sdkModule.dataSourceModule.d_3 as Lazy<*>).value as RemoteInitConfigCacheDataSource)
            .getCachedConfig()?.extraInitDebug
        return MetadataRepo(
            AssetLoader(remainingMessages, sdkModule.repositoryModule.sdkSessionRepository.sessionId, extraInitDebug),
            sdkModule.repositoryModule.deviceMetricsRepository,
            (scope as Lazy<DiagnosticTrackerImpl>).value,
        )
    }
    companion object {
        /** The envelope gzipped. */
        @JvmStatic
        fun a(actor: SimpleActor, bytes: ByteArray): ByteArray {
            val out = ByteArrayOutputStream()
            GZIPOutputStream(out).use { it.write(bytes) }
            return out.toByteArray()
        }

        /**
         * 2xx: delivered; 429 or 503: try again after Retry-After seconds (null when absent); another 4xx:
         * the collector refuses the report for good; anything else: failed.
         */
        @JvmStatic
        fun a(actor: SimpleActor, response: HttpResponse): UploadState {
            val status = response.status.value
            return when {
                status in 200..299 -> UploadSuccess.INSTANCE
                status == 429 || status == 503 ->
                    UploadDelayed(response.headers["Retry-After"]?.toLongOrNull()?.times(1000))
                status in 400..499 -> UploadNone()
                else -> UploadFailure.INSTANCE
            }
        }
    }
}

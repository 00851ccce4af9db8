/*
 * Own code of the SDK that its shrinker merged under the outside name androidx.datastore.core.SimpleActor
 * (not the DataStore library's class): the crash envelope poster's holder of its HTTP client and auth value,
 * with the gzip step and the mapping of the collector's answer to an UploadState. Only the members its
 * callers use.
 */
package androidx.datastore.core

import com.moloco.sdk.internal.error.crash.data.network.UploadDelayed
import com.moloco.sdk.internal.error.crash.data.network.UploadFailure
import com.moloco.sdk.internal.error.crash.data.network.UploadNone
import com.moloco.sdk.internal.error.crash.data.network.UploadState
import com.moloco.sdk.internal.error.crash.data.network.UploadSuccess
import io.ktor.client.statement.HttpResponse
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

internal class SimpleActor<T>(
    @JvmField val scope: Any?,
    @JvmField val consumeMessage: Any?,
) {
    companion object {
        /** The envelope gzipped. */
        @JvmStatic
        fun a(actor: SimpleActor<*>, bytes: ByteArray): ByteArray {
            val out = ByteArrayOutputStream()
            GZIPOutputStream(out).use { it.write(bytes) }
            return out.toByteArray()
        }

        /**
         * 2xx: delivered; 429 or 503: try again after Retry-After seconds (null when absent); another 4xx:
         * the collector refuses the report for good; anything else: failed.
         */
        @JvmStatic
        fun a(actor: SimpleActor<*>, response: HttpResponse): UploadState {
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

/*
 * Downloads notification images by URL: downloadImage registers the caller in a per-URL map under
 * the lock, only the first caller for a URL runs fetch, and finish hands the single result to
 * every caller registered in the meantime. fetch chooses between a streaming-asset read on the
 * executor and a GET through Networking, and reports through the completion passed to it.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.notifications.NotificationsPreloadFailure
import com.beltatia.platform.api.notifications.NotificationsPreloadFailureKind
import java.util.concurrent.Executor

/**
 * Deduplicates in-flight image fetches on a private lock and fans the result out to every
 * waiting completion. Streaming-asset URLs are read through [StreamingAssetImageSource] on
 * the given [Executor] instead of going through the network.
 */
class NotificationsImageDownloader(
    private val networking: Networking,
    private val streamingAssets: StreamingAssetImageSource?,
    private val streamingAssetsPath: String?,
    private val executor: Executor,
) {
    private val lock = Any()
    /**
     * Completions waiting per URL; an entry exists from the first request until finish removes it,
     * and its presence is what makes later calls join instead of starting another fetch.
     */
    private val inFlight = HashMap<String, MutableList<(Outcome<ByteArray?, NotificationsPreloadFailure>) -> Unit>>()

    fun downloadImage(
        url: String,
        completion: (Outcome<ByteArray?, NotificationsPreloadFailure>) -> Unit,
    ) {
        NotificationsLog.i("Fetching image: $url")
        val startedHere: Boolean
        synchronized(lock) {
            val existing = inFlight[url]
            if (existing != null) {
                NotificationsLog.d("Reusing existing download task: $url")
                existing.add(completion)
                startedHere = false
            } else {
                NotificationsLog.d("Starting new download: $url")
                inFlight[url] = mutableListOf(completion)
                startedHere = true
            }
        }
        // fetch runs outside the lock, so the lock is not held while the request starts.
        if (startedHere) fetch(url) { result -> finish(url, result) }
    }

    private fun fetch(url: String, completion: (Outcome<ByteArray?, NotificationsPreloadFailure>) -> Unit) {
        NotificationsLog.d("Sending network request: $url")
        // Matching streaming assets are read on the executor rather than requested over the network.
        val streamingSource = streamingAssets
        val prefix = streamingAssetsPath
        // The source and the prefix must both be set and matches must accept the URL; otherwise
        // the request goes to the network.
        if (streamingSource != null && prefix != null && streamingSource.matches(url, prefix)) {
            executor.execute { completion(streamingSource.read(url, prefix)) }
            return
        }
        val request = NetworkingRequest(
            method = HttpMethod.GET,
            url = url,
            options = NotificationsConstants.imageRequestOptions(),
        )
        try {
            networking.send(request) { outcome ->
                when (outcome) {
                    is Outcome.Success -> {
                        val data = outcome.value.body
                        // A success with a null body is passed on as Success(null) and logged as 0
                        // bytes.
                        NotificationsLog.d("Download successful: $url, ${data?.size ?: 0} bytes")
                        completion(Outcome.Success(data))
                    }
                    is Outcome.Failure -> {
                        val message = outcome.error.message
                        NotificationsLog.e("Download failed: $url, $message")
                        completion(Outcome.Failure(NotificationsPreloadFailure(NotificationsPreloadFailureKind.GENERAL, message)))
                    }
                }
            }
        } catch (e: RuntimeException) {
            // Covers a RuntimeException thrown by send itself; the failure is reported to the
            // completion on the calling thread, with toString as the message when the exception
            // has none.
            NotificationsLog.e("Download failed: $url, ${e.message}", e)
            val message = e.message ?: e.toString()
            completion(Outcome.Failure(NotificationsPreloadFailure(NotificationsPreloadFailureKind.GENERAL, message)))
        }
    }

    private fun finish(url: String, result: Outcome<ByteArray?, NotificationsPreloadFailure>) {
        val completions: List<(Outcome<ByteArray?, NotificationsPreloadFailure>) -> Unit>
        synchronized(lock) {
            // Removing the entry under the lock closes the group, so later calls for this URL
            // start a new fetch; the completions run only after the lock is released.
            completions = inFlight.remove(url) ?: emptyList()
            when (result) {
                is Outcome.Success -> NotificationsLog.i("Download successful: $url")
                is Outcome.Failure -> NotificationsLog.w("Download failed: $url")
            }
        }
        for (fn in completions) fn(result)
    }
}

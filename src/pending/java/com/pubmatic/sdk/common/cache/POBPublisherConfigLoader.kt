/*
 * Fetches a publisher's remote config JSON and reports the outcome through one callback. Only one
 * fetch runs at a time, guarded by an atomic flag. Success with a parsable body yields a built
 * config. HTTP 404 yields a default config. Being offline, an empty body, a parse error or any
 * other failure yields null. The flag is cleared after the callback runs.
 */
package com.pubmatic.sdk.common.cache

import android.content.Context
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.common.POBVolleyError
import com.pubmatic.sdk.common.log.POBLog
import com.pubmatic.sdk.common.models.POBPublisherConfig
import com.pubmatic.sdk.common.network.POBHttpRequest
import com.pubmatic.sdk.common.network.POBNetworkHandler
import com.pubmatic.sdk.common.network.POBNetworkMonitor
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

internal object POBPublisherConfigLoader {

    /**
     * A null argument means the config could not be obtained; a default-built config means the
     * publisher has none.
     */
    interface PublisherConfigLoadCallback {
        /**
         * Called when the publisher config fetch completes.
         *
         * @param info Publisher config or null if not available
         */
        fun onPublisherConfigLoaded(info: POBPublisherConfig?)
    }

    private const val TAG = "POBPublisherConfigLoader"

    // Guards against concurrent fetches
    private val fetchInProgress = AtomicBoolean(false)

    @JvmStatic
    fun fetch(context: Context,
              networkHandler: POBNetworkHandler,
              publisherId: String,
              callback: PublisherConfigLoadCallback) {

        // Atomically claims the fetch slot; if another fetch holds it, this call returns without
        // ever invoking its callback.
        if (!fetchInProgress.compareAndSet(false, true)) return

        // If offline, report that no config is available
        if (!POBNetworkMonitor.isNetworkAvailable(context)) {
            callback.onPublisherConfigLoaded(null)
            // The flag is released only after the callback returns, here and below, so a fetch
            // started from inside the callback is ignored.
            fetchInProgress.set(false)
            return
        }

        // The publisher ID is inserted unescaped as a path segment of the config URL.
        val url = String.format("https://config.example/AdServer/js/pwt/%s/config.json", publisherId)
        val request = POBHttpRequest().apply {
            setUrl(url)
            requestTag = "publisher_config"
            timeout = 5000
        }

        POBLog.debug(TAG, "Requesting publisher config with url - : %s", url)

        networkHandler.sendJSONRequest(request, object : POBNetworkHandler.POBNetworkListener<JSONObject> {
            override fun onSuccess(pubConfigJson: JSONObject?) {
                try {
                    POBLog.debug(TAG, "Received publisher config for publisher %s, response - %s", publisherId, pubConfigJson)
                    // A null response body is reported the same way as an unavailable config.
                    pubConfigJson?.let {
                        val info = POBPublisherConfig.build(pubConfigJson)
                        callback.onPublisherConfigLoaded(info)
                    } ?: callback.onPublisherConfigLoaded(null)
                } catch (e: JSONException) {
                    // Malformed JSON is reported as no config instead of being propagated to the
                    // network layer.
                    POBLog.debug(TAG, "Publisher config parse error: %s", e.message ?: "Invalid publisher config JSON")
                    callback.onPublisherConfigLoaded(null)
                } finally {
                    fetchInProgress.set(false)
                }
            }

            override fun onFailure(pobError: POBError) {
                // Only 404 is treated as "no config for this publisher"; every other error code
                // falls through to a null result.
                if (pobError.getErrorCode() == POBVolleyError.NOT_FOUND) {
                    // 404 indicates no config exists for the given publisher.
                    // Default values will be applied instead.
                    POBLog.info(TAG, "No remote configurations are detected for publisher %s. This is expected for accounts without additional configuration \u2014 ads will be served using default settings.", publisherId)
                    // Non-null defaults let callers tell an unconfigured publisher apart from a
                    // failed fetch, which reports null.
                    val config = POBPublisherConfig()
                    callback.onPublisherConfigLoaded(config)
                } else {
                    // For other errors, report failure
                    POBLog.debug(TAG, "Publisher config request status code: %d for %s", pobError.getErrorCode(), publisherId)
                    callback.onPublisherConfigLoaded(null)
                }
                fetchInProgress.set(false)
            }
        })
    }
}

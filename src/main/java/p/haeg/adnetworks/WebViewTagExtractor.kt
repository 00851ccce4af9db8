/*
 * Extracts an ad tag for one ad and hands it once to a registered callback. The init block waits
 * until a tag has been attached and a callback registered; both shared flows replay their latest
 * value to the combine, so the order of the two calls does not matter. A usable tag goes straight
 * to the callback; otherwise scheduleRetry asks the WebView for the tag through JavaScript. Every
 * path that delivers a result ends in reset, which cancels both jobs and nulls the flows, so each
 * instance is single-use and later tags or registrations are ignored.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONException
import org.json.JSONObject

internal class WebViewTagExtractor(
    private val scope: CoroutineScope,
) {

    @Volatile
    private var collectJob: Job? = null

    /**
     * Value emitted by each webView created will be replacing the previous one. Only latest webView will have it's value returned
     */
    private var tagFlow: MutableSharedFlow<String>? = MutableSharedFlow(replay = 1)
    /**
     * Held weakly; if the WebView was never attached or has been collected, scheduleRetry skips
     * the JavaScript call and only the timeout ends the wait.
     */
    private var webViewRef: WeakReference<WebView>? = null

    /**
     * Emits once a callback is registered; tags only pass through after that
     */
    private var triggerFlow: MutableSharedFlow<Boolean>? = MutableSharedFlow(replay = 1)
    private var callback: ((String?) -> Unit)? = null

    @Volatile
    private var fetchJob: Job? = null

    init {
        val tags = tagFlow
        val triggers = triggerFlow
        if (tags != null && triggers != null) {
            collectJob = scope.launch {
                val validTag = combine(tags, triggers) { tag, shouldSend ->
                    if (shouldSend) tag else null
                }.first { it != null }

                // The first call only filters out null, so a blank tag can still arrive here; such
                // a tag, or one that nullIfEmptyDefault rejects, falls back to querying the
                // WebView.
                if (isActive && (validTag.isNullOrBlank() || AdUtils.nullIfEmptyDefault(validTag) == null)) {
                    scheduleRetry()
                } else {
                    callback?.invoke(validTag)
                    reset()
                }
            }
        }
    }

    @Synchronized
    fun reset() {
        fetchJob?.cancel()
        fetchJob = null
        collectJob?.cancel()
        collectJob = null
        webViewRef?.clear()
        webViewRef = null
        tagFlow = null
        triggerFlow = null
        callback = null
    }

    @Synchronized
    fun registerCallback(onTagExtracted: (String?) -> Unit) {
        // Only the first registration counts, and none counts after reset because triggerFlow is
        // then null.
        if (callback == null) {
            val trigger = triggerFlow
            if (trigger != null) {
                callback = onTagExtracted
                trigger.tryEmit(true)
            }
        }
    }

    fun attachWebView(webViewWeakRef: WeakReference<WebView>, tag: String?) {
        this.webViewRef = webViewWeakRef
        if (tag != null) {
            tagFlow?.tryEmit(tag)
        }
    }

    fun dispatchTag(tag: String?) {
        scope.launch {
            // The callback runs in its own coroutine, and reset follows its completion whether it
            // finished, failed or was cancelled.
            callback?.invoke(tag)
        }.invokeOnCompletion {
            reset()
        }
    }

    fun scheduleRetry(retryCount: Int = 0) {
        // Runs on Main because WebView calls belong on the UI thread; each retry replaces
        // fetchJob, so reset cancels whichever attempt is in flight.
        fetchJob = scope.launch(context = Dispatchers.Main) {
            val tag = withTimeoutOrNull(TIMEOUT) {
                suspendCancellableCoroutine<String?> { continuation ->
                    webViewRef?.get()?.evaluateJavascript(
                        "window.getTag();", JsResultCallback { value ->
                            try {
                                if (!HtmlUrlExcluder.isExcluded(value)) {
                                    val jsonResult = JSONObject(value)
                                    val tag = jsonResult.optString("tag", "")

                                    if (AdUtils.nullIfEmptyDefault(tag) == null) {
                                        continuation.resume(null)
                                    } else {
                                        continuation.resume(tag)
                                    }
                                } else {
                                    continuation.resume(null)
                                }
                            } catch (e: JSONException) {
                                ErrorLogger.log(e)
                                continuation.resume(null)
                            }
                        })
                }
            }

            // There are at most two queries: with count 0 a failed query waits 50 ms, and with
            // count 1 a second failure dispatches null. A missing tag is therefore reported after
            // about 150 + 50 + 150 = 350 ms.
            if (!tag.isNullOrBlank()) {
                dispatchTag(tag)
            } else if (retryCount < 1) {
                delay(RETRY_DELAY)
                scheduleRetry(retryCount + 1)
            } else {
                dispatchTag(null)
            }
        }
    }

    companion object {
        private val TIMEOUT = 150.milliseconds
        private val RETRY_DELAY = 50.milliseconds
    }

}

/*
 * Finds an ad's WebView on the params' coroutine scope and passes it, or null, to the params'
 * listener on their delivery context. start launches one job that first scans the Activity's root
 * view or the ad View with HtmlUrlExcluder, then falls back to a reflection lookup bounded at 2000
 * ms. The job and pendingParams fields are shared: a start call made while a job is set only
 * records its params, and those are replayed after a run that found nothing. A miss is logged
 * through logMissingWebView before any replay or null delivery, and cancel clears both fields.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.mibefen.sdk.engine.adformat.AdDataType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/*
* WebViewExtractor
* <p>Extracts the WebView of an ad, from either an Activity or a View source,
* falling back to a reflection lookup.
* <p>Features:
* - Job management (start/cancel)
* - Double-MD: if start is called while a job is active, the latest params are kept
*   and run after an extraction that found no WebView
* - Timeout of 2s on the reflection lookup (withTimeoutOrNull)
* - WebView missing event alert
* - Delivery on the params' delivery context
* */
internal class WebViewExtractor {

    @Volatile
    private var job: Job? = null

    @Volatile
    private var pendingParams: AdDisplayEvent? = null

    fun start(params: AdDisplayEvent) {
        val existingJob = job
        if (existingJob != null) {
            // An extraction is running; keep only the latest params
            synchronized(existingJob) {
                pendingParams = params
            }
            return
        }
        // A fresh launch drops any params queued during an earlier run.
        pendingParams = null

        job = params.coroutineScope().launch(params.launchContext()) {
            val startTime = System.currentTimeMillis()
            // The type of the referenced ad object chooses the view tree that is scanned before
            // the reflection fallback.
            val webView: WebView? = if (params.adReference().get() is Activity) {
                val activity = params.adReference().get() as Activity
                HtmlUrlExcluder.findWebView(activity.window.decorView.rootView) ?: findWebView(params)
            } else if (params.adReference().get() is View) {
                HtmlUrlExcluder.findWebView(params.adReference().get() as? View) ?: findWebView(params)
            } else {
                findWebView(params)
            }
            // The optional webViewCallback sees every result, null included, before delivery or
            // reporting.
            params.webViewCallback()?.invoke(webView)

            if (webView == null) {
                extractAndReport(params, startTime)
            } else {
                // Clearing job before delivery lets the next start launch a new run instead of
                // queueing.
                job = null
                deliverWebView(params, webView)
            }
        }
    }

    private suspend fun findWebView(
        params: AdDisplayEvent
    ): WebView? = withTimeoutOrNull(2000L) {
        val path = params.reflectionPath()
        ReflectionUtils.extract(path, WebView::class.java, params.adReference().get(), params.md())
    }

    private suspend fun deliverWebView(params: AdDisplayEvent, webView: WebView) {
        withContext(params.deliveryContext()) {
            params.listener()?.onWebViewExtracted(webView)
        }
    }

    private suspend fun extractAndReport(params: AdDisplayEvent, startTime: Long) {
        // Cleared first so that start(pending) below sees no job and launches a new run rather
        // than queueing its params again.
        job = null
        // Nothing is logged when the ad reference no longer holds an object.
        params.adReference().get()?.let {
            logMissingWebView(
                from = it,
                md = params.md(),
                adNetworkClass = params.adNetworkClass(),
                functionName = params.functionName(),
                duration = System.currentTimeMillis() - startTime,
                adRequestParams = params.adRequestParams()
            )
        }

        val pending = pendingParams
        // A queued request replaces the null delivery, so this run's listener is not called.
        if (pending != null) {
            start(pending)
        } else {
            withContext(params.deliveryContext()) {
                params.listener()?.onWebViewExtracted(null)
            }
        }
    }

    fun logMissingWebView(
        from: Any,
        md: Int,
        adNetworkClass: Class<*>,
        functionName: String,
        duration: Long,
        adRequestParams: AdRequestParams?,
    ) {
        val fromType = if (from is Activity) "Activity" else "Ad object"
        val fromClass = from.javaClass.name
        val toLogString = StringBuilder()
            .append("Can not extract WebView with MD[")
            .append(md)
            .append("] from ")
            .append(fromType)
            .append("[")
            .append(fromClass)
            .append("] [")
            .append(from)
            .append("] for AdNetwork[")
            .append(adNetworkClass.simpleName)
            .append("] with AdDataType[")
            .append(adRequestParams?.adDataType())
            .append("] in ")
            .append(functionName)
            .append(" and it took ")
            .append(duration).append("ms")
            .toString()


        // With request params, only MRAID ads that do not opt out are reported; without request
        // params the report is always sent.
        if (adRequestParams != null && (adRequestParams.skipsWebViewMissingReport() || adRequestParams.adDataType() != AdDataType.MRAID)) {
            return
        }
        adRequestParams?.let {
            AnalyticsReporter.report(LogCategory.WEBVIEW_MISSING, toLogString, it)
        } ?: run {
            AnalyticsReporter.report(LogCategory.WEBVIEW_MISSING, toLogString)
        }

    }

    fun cancel() {
        job?.cancel()
        job = null
        pendingParams = null
    }
}

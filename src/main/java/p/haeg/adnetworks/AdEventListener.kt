package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.engine.AdBlockReason
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Told of what the WebView guard (WebViewAdBlocker) decides for an ad and of the script's other
 * messages. Written from its callers.
 */
interface AdEventListener {
    fun isAdBlocked(): Boolean

    fun hasSentReport(): Boolean

    /** Sends the block decisions; [then] runs once they are sent. */
    fun sendBlockDecisions(reference: WeakReference<WebView>?, decisions: List<AdDecision>, then: AdAsyncTask)

    fun sendReportDecisions(
        reference: WeakReference<WebView>?,
        decisions: List<AdDecision>,
        withHtml: Boolean,
        fromUser: Boolean,
    )

    fun onBlockDetected()

    fun onAdBlocked(
        reference: WeakReference<*>?,
        blockReasons: Set<AdBlockReason>,
        statusMessage: String?,
        statusMessageScreen: String?,
    )

    fun onAdReported(
        reference: WeakReference<WebView>?,
        blockReasons: Set<AdBlockReason>,
        reportReasons: Set<AdBlockReason>,
        statusMessage: String?,
        statusMessageScreen: String?,
    )

    fun onBlockOnly(reference: WeakReference<WebView>?)

    fun onMraidEvent(reference: WeakReference<WebView>?, event: JSONObject) {}

    fun onDebugEvent(args: JSONObject?) {}

    fun onJsTestEvent(args: JSONObject?) {}

    fun onAmazonAdData(args: JSONObject?) {}

    fun onMuteHtmlAds(args: JSONObject?) {}

    fun onMuteHtmlAdsDebug(args: JSONObject?) {}

    fun onHtmlAdDetected(reference: WeakReference<WebView>?, html: String) {}
}

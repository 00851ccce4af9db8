package p.haeg.adnetworks

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/**
 * Finds the URLs in an ad's markup and the WebView in an ad's view. Written from its callers.
 */
object HtmlUrlExcluder {
    private val URL = Regex("""https?://[^\s"'<>()]+""", RegexOption.IGNORE_CASE)

    /** The distinct http(s) URLs in the markup, leaving out those that contain an exclusion. */
    @JvmStatic
    fun extractUrls(html: String?, exclusions: Set<String>?): Set<String> {
        if (html.isNullOrEmpty()) return emptySet()
        return URL.findAll(html).map { it.value }
            .filter { url -> exclusions.orEmpty().none { it.isNotEmpty() && url.contains(it, ignoreCase = true) } }
            .toCollection(LinkedHashSet())
    }

    /** Whether a script's answer from an ad's WebView carries nothing to read: none, blank, or JavaScript's null. */
    @JvmStatic
    fun isExcluded(value: String?): Boolean = value.isNullOrBlank() || value == "null" || value == "undefined"

    /** The view itself when it is a WebView, else the first WebView among its children, depth first. */
    @JvmStatic
    fun findWebView(view: View?): WebView? {
        if (view is WebView) return view
        if (view !is ViewGroup) return null
        for (i in 0 until view.childCount) {
            findWebView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}

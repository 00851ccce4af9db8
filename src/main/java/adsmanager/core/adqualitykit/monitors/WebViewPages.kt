package adsmanager.core.adqualitykit.monitors

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.json.JSONTokener

/** Finds the web views of an ad and reads their pages with a script. */
object WebViewPages {
    /** The web views under [root], in layout order. */
    fun collect(root: View): List<WebView> {
        val found = mutableListOf<WebView>()
        val pending = ArrayDeque<View>()
        pending.addLast(root)
        while (pending.isNotEmpty()) {
            val view = pending.removeFirst()
            if (view is WebView) {
                found += view
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) pending.addLast(view.getChildAt(i))
            }
        }
        return found
    }

    /** True while the page is still loading. */
    fun isLoading(webView: WebView): Boolean = webView.progress < 100

    /** Runs [script] in the page; [onResult] gets its result as JSON. */
    fun read(webView: WebView, script: String, onResult: (String) -> Unit) {
        webView.evaluateJavascript(script) { result -> if (result != null) onResult(result) }
    }

    /** The string a script result holds, or null when it holds none. */
    fun decodeJsonString(result: String): String? =
        runCatching { JSONTokener(result).nextValue() as? String }.getOrNull()
}

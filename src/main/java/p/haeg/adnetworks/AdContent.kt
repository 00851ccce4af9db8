package p.haeg.adnetworks

import android.webkit.WebView
import java.lang.ref.WeakReference

/**
 * An ad as the WebView guard sees it: who it is and what its WebView shows. Written from its
 * callers.
 */
interface AdContent {
    fun getAdIdentifier(): String?

    fun extractWebViewContent(reference: WeakReference<WebView>?): String?
}

// Stand-in for androidx.webkit's WebViewCompat (an AAR, not a plain jar): only the member the project calls. No
// WebView here supports document-start scripts (see WebViewFeature), so adding one is refused.
package androidx.webkit;

import android.webkit.WebView;

import java.util.Set;

public final class WebViewCompat {
    private WebViewCompat() {
    }

    public static Object addDocumentStartJavaScript(WebView webView, String script, Set<String> allowedOriginRules) {
        throw new UnsupportedOperationException("DOCUMENT_START_SCRIPT is not supported");
    }
}

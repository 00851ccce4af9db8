// Stand-in for androidx.webkit's WebViewFeature (an AAR, not a plain jar): no optional WebView feature is
// supported here, so callers take their plain-platform path.
package androidx.webkit;

public final class WebViewFeature {
    public static final String DOCUMENT_START_SCRIPT = "DOCUMENT_START_SCRIPT";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}

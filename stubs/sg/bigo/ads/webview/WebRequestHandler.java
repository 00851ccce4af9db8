// Stand-in for the BIGO Ads SDK's sg.bigo.ads.webview.WebRequestHandler (not on Maven Central): the WebView
// client its VPAID resource interceptor extends; a request it does not answer is left to the WebView.
package sg.bigo.ads.webview;

import android.webkit.WebViewClient;

public abstract class WebRequestHandler extends WebViewClient {
}

package com.beltatia.example;

import android.webkit.WebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stands in for the device's WebView engine: as a real WebView does, each page it is given with
 * loadDataWithBaseURL finishes loading (its client hears onPageStarted and onPageFinished on the main
 * looper). Robolectric's own WebView never finishes a page. Nothing is fetched and no script runs.
 */
@Implements(WebView.class)
public class PageLoadingWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}

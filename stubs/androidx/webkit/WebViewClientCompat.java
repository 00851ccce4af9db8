// Stand-in for androidx.webkit's WebViewClientCompat (an AAR, not a plain jar): the platform WebViewClient, whose
// callbacks the project overrides.
package androidx.webkit;

import android.webkit.WebViewClient;

public class WebViewClientCompat extends WebViewClient {
}

package adsmanager.core.mediation

import adsmanager.core.telemetry.TelemetryErrorCode
import android.webkit.WebSettings

/**
 * Reads the default WebView user agent ahead of time and stores it on the controller.
 */
class MediationControllerPreInitializeWebView(
    private val controller: MediationController,
) {
    suspend operator fun invoke() {
        // Failures are reported, not rethrown; userAgent keeps its previous value and a fixed
        // message replaces a null one.
        try {
            controller.userAgent = WebSettings.getDefaultUserAgent(controller.activity)
        } catch (e: Exception) {
            controller.telemetry.reportError(
                TelemetryErrorCode.WEBVIEW_PRELOAD_FAILED,
                e.message ?: "getDefaultUserAgent failed",
                e,
            )
        }
    }
}

package adsmanager.core.mediation

import adsmanager.core.telemetry.TelemetryErrorCode

import android.webkit.WebSettings

/**
 * Reads the default WebView User-Agent once and stores it on the controller.
 *
 * Failures are reported to telemetry instead of being thrown.
 */
internal fun preInitializeWebView(controller: MediationController) {
    // On failure userAgent keeps its previous value; only Exception is caught, so Errors still
    // propagate.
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

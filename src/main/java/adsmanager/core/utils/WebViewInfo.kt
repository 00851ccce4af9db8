/*
 * Exposes the installed WebView provider's version name through a property computed once on first
 * read. It reads the current WebView package on API 26+ and falls back to UNKNOWN on older
 * releases, or when the lookup throws or yields no package or name.
 */
package adsmanager.core.utils

import android.content.pm.PackageInfo
import android.os.Build
import android.webkit.WebView

/**
 * Holder for the current WebView implementation version.
 *
 * [version] is computed lazily on **first access** and never throws.
 * Fully computed on API 26+. Returns "unknown" on API < 26 or if `WebView.getCurrentWebViewPackage()` is unavailable.
 */
object WebViewInfo {

    /** WebView version name, or "unknown" if unavailable. */
    val version: String by lazy { readVersion() }

    const val UNKNOWN = "unknown"

    private fun readVersion(): String =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) UNKNOWN
        else runCatching {
            WebView.getCurrentWebViewPackage()?.versionName ?: UNKNOWN
        }.getOrDefault(UNKNOWN)
}

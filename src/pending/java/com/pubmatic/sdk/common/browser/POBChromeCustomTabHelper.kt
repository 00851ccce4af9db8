package com.pubmatic.sdk.common.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import com.pubmatic.sdk.common.log.POBLog
import com.pubmatic.sdk.common.utility.POBUtils

/**
 * Helper class to launch landing page urls in Chrome Custom Tabs.
 * Falls back gracefully if Chrome Custom Tabs are not supported.
 */
object POBChromeCustomTabHelper {
    private const val TAG = "POBChromeCustomTabHelper"

    /**
     * Null means not resolved yet; empty string means resolution ran but found no provider or
     * failed. Volatile because a background thread writes it.
     */
    @Volatile
    private var customTabsPackage: String? = null

    private val providerPackage: String?
        get() {
            val pkg = customTabsPackage
            if (pkg != null) {
                // Maps the empty "none found" marker back to null for callers.
                return pkg.takeIf { it.isNotEmpty() }
            }
            return null
        }

    private fun resolveProvider(context: Context) {
        try {
            // A null package list with ignoreDefault false lets the default browser win if it
            // supports Custom Tabs.
            val packageName = CustomTabsClient.getPackageName(context.applicationContext, null, false)
            // Stores "" rather than null so init treats this as resolved and does not retry.
            customTabsPackage = packageName ?: ""

            if (packageName != null) {
                POBLog.debug(
                    TAG,
                    "Chrome Custom Tabs provider: %s",
                    packageName
                )
            } else {
                POBLog.debug(TAG, "No Chrome Custom Tabs provider found on device")
            }
        } catch (e: Exception) {
            POBLog.error(TAG, "Failed to resolve Chrome Custom Tabs provider: %s", e)
            // A failure also counts as resolved, so init will not try again.
            customTabsPackage = ""
        }
    }

    /**
     * Resolves the Chrome Custom Tabs provider package on a background thread.
     * Safe to call multiple times
     *
     * @param context Context to use for provider resolution.
     */
    @JvmStatic
    fun init(context: Context) {
        // provider already resolved
        if (customTabsPackage != null) return
        
        // Until this completes, isSupported is false and launchUrl returns false.
        POBUtils.runOnBackgroundThread { resolveProvider(context) }
    }

    /**
     * @return `true` if the device has a Chrome Custom Tabs provider installed.
     */
    @JvmStatic
    val isSupported: Boolean
        get() = providerPackage != null

    /**
     * Opens the given [url] in a Chrome Custom Tab.
     *
     * @param context Context to launch the custom tab from.
     * @param url The landing page URL to open.
     * @return `true` if the Chrome Custom Tab was launched or `false` otherwise
     */
    @JvmStatic
    fun launchUrl(context: Context, url: String): Boolean {
        // Reads once so the null and empty checks run on a single snapshot.
        val pkg = customTabsPackage
        if (pkg == null || pkg.isEmpty() || url.isEmpty()) return false

        return try {
            val customTabsIntent = CustomTabsIntent.Builder().apply {
                setShowTitle(true)
            }.build()

            customTabsIntent.intent.setPackage(customTabsPackage)

            // A non-Activity context needs NEW_TASK to start an activity.
            if (context !is Activity) {
                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            customTabsIntent.launchUrl(context, Uri.parse(url))
            true
        } catch (e: Exception) {
            // Launch errors, such as no activity handling the intent, are logged and reported as
            // false.
            POBLog.error(TAG, "Error launching Chrome Custom Tab for url %s : %s", url, e.message)
            false
        }
    }
}

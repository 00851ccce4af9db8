/*
 * Opens a checkout URL through an ACTION_VIEW intent posted to the main thread, so callers on any
 * thread return before the activity starts.
 */
package com.beltatia.platform.services.purchases.external

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.eldatec.libs.core.Logger

internal class BrowserCheckoutUrlOpener(
    private val mainThread: Handler = Handler(Looper.getMainLooper()),
) : CheckoutUrlOpener {
    override fun open(
        activity: Activity,
        url: String,
    ) {
        mainThread.post {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (throwable: Exception) {
                // Launch failures, such as no activity handling the URL, are only logged and never
                // reach the caller.
                Logger.warn(this, "Failed to open the checkout page.", throwable)
            }
        }
    }
}

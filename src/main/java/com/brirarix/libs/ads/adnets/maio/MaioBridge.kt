/*
 * A small interface over the Maio SDK's init, availability check and show calls, with test mode
 * off by default.
 */
package com.brirarix.libs.ads.adnets.maio

import android.content.Context

interface MaioBridge {
    fun initializeSdk(context: Context, mediaId: String, listener: InitListener, testModeActive: Boolean = false)
    fun hasCache(placementId: String): Boolean
    fun show(placementId: String, listener: MaioDisplayListener)
}

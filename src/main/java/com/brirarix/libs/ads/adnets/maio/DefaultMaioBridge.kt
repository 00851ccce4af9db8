/*
 * Forwards bridge calls to the static MaioAds SDK. Test mode is set before init, and the display
 * listener is registered right before each show so that show's events reach its own emitter.
 */
package com.brirarix.libs.ads.adnets.maio

import android.app.Activity
import android.content.Context
import jp.maio.sdk.android.MaioAds

class DefaultMaioBridge : MaioBridge {

    override fun initializeSdk(context: Context, mediaId: String, listener: InitListener, testModeActive: Boolean) {
        MaioAds.setAdTestMode(testModeActive)
        // The context must be an Activity, or the cast throws ClassCastException.
        MaioAds.init(context as Activity, mediaId, listener)
    }

    override fun hasCache(placementId: String): Boolean {
        return MaioAds.canShow(placementId)
    }

    override fun show(placementId: String, listener: MaioDisplayListener) {
        MaioAds.setMaioAdsListener(listener)
        MaioAds.show(placementId)
    }

}

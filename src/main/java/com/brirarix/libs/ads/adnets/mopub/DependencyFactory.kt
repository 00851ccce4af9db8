/*
 * Puts the construction of MoPub SDK objects and of this package's listeners behind instance
 * methods. Callers can then get them from one object that can be substituted. Each method only
 * passes its arguments to the matching constructor and adds no state of its own.
 */
package com.brirarix.libs.ads.adnets.mopub

import android.app.Activity
import android.content.Context
import com.mopub.common.SdkConfiguration
import com.mopub.mobileads.MoPubInterstitial
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import io.reactivex.SingleEmitter

internal class DependencyFactory {
    fun createSdkConfigurationBuilder(adUnitId: String): SdkConfiguration.Builder =
        SdkConfiguration.Builder(adUnitId)

    fun createMoPubInterstitial(activity: Activity, placementId: String): MoPubInterstitial =
        MoPubInterstitial(activity, placementId)

    fun createMopubRewardedListener(): MopubRewardedListener =
        MopubRewardedListener()

    /**
     * The interstitial listener gets the caller's SingleEmitter when it is built, so each call
     * creates a listener bound to that one emitter.
     */
    fun createMopubInterstitialListener(
        context: Context,
        placementId: String,
        emitter: SingleEmitter<AdCacheResult>
    ): MopubInterstitialListener =
        MopubInterstitialListener(context, placementId, emitter)
}

/*
 * Simulates an ad network for test mode, where initialization and every adapter factory follow the
 * incoming parameter map rather than a real SDK. initialize parses the map into TestInitParams and
 * then either fails on request or waits the configured time before setting the initialized flag
 * that isInitialized reports. Each create method parses the map into TestLoadParams and passes the
 * parsed value, the application and the ad format or banner size to a test adapter. A parse error
 * is returned unchanged as the Either error.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.fullscreen.TestAppOpenAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.fullscreen.TestFullScreenAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline.TestBannerAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline.TestNativeAdapter
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference

/**
 * Needed because each adapter factory casts the Map<String, Any> params to Map<String, String>,
 * and the runtime cannot check that cast's type arguments.
 */
@Suppress("UNCHECKED_CAST")
class LoomitTestModeMediation : MediationNetwork {

    /**
     * Written only by a successful initialize and read by isInitialized; it starts false, and a
     * failed initialization never resets it.
     */
    @JvmField
    var initialized = false

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, Unit> =
        when (val either = TestInitParams.createFrom(params)) {
            is Either.Error -> either.error.error()
            is Either.Success -> {
                val initParams = either.value
                // A requested failure returns the Initialization error at once, with no delay, and
                // leaves the initialized flag as it was.
                if (initParams.initFailed) {
                    AdapterLoadError.Initialization.error()
                } else {
                    // Simulates the network's initialization time
                    delay(initParams.initTime)
                    // Set only after the delay, so a caller checking isInitialized during the wait
                    // still sees false.
                    initialized = true
                    Unit.success()
                }
            }
        }

    /**
     * Ignores both arguments and wraps the current flag, so it never returns an error.
     */
    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> = initialized.success()

    /**
     * The same parse-then-wrap pattern repeats in every factory below, which differ only in the
     * adapter they build from the parsed TestLoadParams.
     */
    override suspend fun createAppOpenAdapter(
        params: Map<String, Any>,
        application: Application,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, AppOpenAdapter> =
        when (val either = TestLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> either.error.error()
            is Either.Success -> TestAppOpenAdapter(either.value, application, AdType.APP_OPEN).success()
        }

    /**
     * Banners are the only format that passes the requested BannerSize through to its adapter.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, BannerAdapter> =
        when (val either = TestLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> either.error.error()
            is Either.Success -> TestBannerAdapter(either.value, application, bannerSize).success()
        }

    /**
     * Interstitial and rewarded share TestFullScreenAdapter and differ only in the AdType handed
     * to it.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, InterstitialAdapter> =
        when (val either = TestLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> either.error.error()
            is Either.Success -> TestFullScreenAdapter(either.value, application, AdType.INTERSTITIAL).success()
        }

    /**
     * The native adapter takes no ad type or size, only the parsed parameters and the application.
     */
    override suspend fun createNativeAdapter(
        params: Map<String, Any>,
        application: Application,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, NativeAdapter> =
        when (val either = TestLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> either.error.error()
            is Either.Success -> TestNativeAdapter(either.value, application).success()
        }

    /**
     * Builds the same full-screen adapter as interstitials, tagged AdType.REWARDED.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, RewardedAdapter> =
        when (val either = TestLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> either.error.error()
            is Either.Success -> TestFullScreenAdapter(either.value, application, AdType.REWARDED).success()
        }
}

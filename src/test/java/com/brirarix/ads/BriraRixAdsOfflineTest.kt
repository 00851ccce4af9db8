package com.brirarix.ads

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.beltatia.testing.Waiting.runMainUntil
import com.eldatec.libs.ads.core.domain.events.CadsRequestEvent
import com.brirarix.libs.ads.core.domain.events.DisplayFailedEvent
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import stubserver.BrirarixRoutes

/** The ads SDK when its configuration can't be had: it still initializes, with every ad off. */
@RunWith(RobolectricTestRunner::class)
class BriraRixAdsOfflineTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Each test starts as a new process: no facade yet (the preferences are the test's own). */
    @Before
    fun newProcess() {
        BriraRixAds.instance = null
    }

    /** ... and ends as a process does: its facade stopped, so it asks and logs nothing after the test. */
    @After
    fun endProcess() {
        BriraRixAds.stop()
    }

    private fun initializeAgain() {
        var initialized = false
        BriraRixAds.instance = null
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        runMainUntil(60_000) { initialized }
        assertTrue(initialized)
    }

    @Test
    fun withoutAConfigurationNoAdIsShownAndTheFailureIsReported() {
        BackendServer.start()
        BackendServer.stop()
        val failures = mutableListOf<DisplayFailedReason>()
        BriraRixAds.getDomainEventsObservable().subscribe { if (it is DisplayFailedEvent) failures.add(it.failedReason) }
        var initialized = false
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        runMainUntil(60_000) { initialized }
        assertTrue(initialized)

        assertFalse(BriraRixAds.isInterstitialReadyToShow("menu"))
        BriraRixAds.showInterstitial(activity, "menu")
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(DisplayFailedReason.NO_CONFIGURATION_AVAILABLE), failures)
        assertEquals(SdkStatus.INACTIVE, BriraRixAds.sdkStatus)
    }

    /** The configuration a start fetched is kept on the device and serves the next start, when it can't be had. */
    @Test
    fun aConfigurationFetchedOnOneStartServesTheNextStartOffline() {
        BackendServer.start()
        initializeAgain()
        val fetched = BriraRixAds.sdkConfiguration
        assertTrue(fetched.toString(), fetched.interstitial.active)
        BriraRixAds.stop()
        BackendServer.stop()

        // The next start: a new facade on the same application, the server out of reach.
        initializeAgain()
        assertEquals(SdkStatus.INITIALIZED, BriraRixAds.sdkStatus)
        assertEquals(fetched, BriraRixAds.sdkConfiguration)
    }

    /** A configuration request the service refuses (400: the test mode's launch extras name no application) starts with none. */
    @Test
    fun aConfigurationRequestTheServiceRefusesStartsTheSdkWithoutOne() {
        BackendServer.start()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .putExtra("GAID", "gaid-1").putExtra("APP_ID", "").putExtra("PUBLISHER_ID", "publisher-1")
        val launched = Robolectric.buildActivity(Activity::class.java, launch).setup().get()
        var initialized = false
        BriraRixAds.initialize(launched, "player-1", Runnable { initialized = true })
        runMainUntil(60_000) { initialized }
        assertTrue(initialized)
        assertEquals(SdkStatus.INACTIVE, BriraRixAds.sdkStatus)
    }

    /** Stopped and initialized again without a configuration, the SDK still tells the game of each refused show. */
    @Test
    fun initializedAgainAfterAStopTheGameStillHearsARefusedShow() {
        BackendServer.start()
        BackendServer.stop()
        val failed = mutableListOf<String?>()
        BriraRixAds.addInterstitialListener(object : InterstitialEventListener {
            override fun onInterstitialClick(tag: String?) {}
            override fun onInterstitialFail(tag: String?) { failed.add(tag) }
            override fun onInterstitialReady() {}
            override fun onInterstitialView(tag: String?) {}
            override fun onInterstitialViewStart(tag: String?) {}
        })
        var initialized = false
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        runMainUntil(60_000) { initialized }
        BriraRixAds.showInterstitial(activity, "menu")
        runMainUntil(10_000) { failed.size == 1 }

        BriraRixAds.stop()
        initialized = false
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        runMainUntil(60_000) { initialized }
        BriraRixAds.showInterstitial(activity, "shop")
        runMainUntil(10_000) { failed.size == 2 }
        assertEquals(listOf("menu", "shop"), failed)
    }

    /** A configuration service out of service (503) is asked again twice; then the start goes on without it. */
    @Test
    fun aConfigurationServiceAnsweringServerErrorsIsRetriedTwiceAndTheStartGoesOn() {
        BackendServer.start()
        BrirarixRoutes.setConfigurationUnavailable(true)
        try {
            var requests = 0
            BriraRixAds.getDomainEventsObservable().subscribe { if (it is CadsRequestEvent) requests++ }
            var initialized = false
            BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
            runMainUntil(60_000) { initialized }
            assertTrue(initialized)
            assertEquals(3, requests)
            assertEquals(SdkStatus.INACTIVE, BriraRixAds.sdkStatus)
        } finally {
            BrirarixRoutes.setConfigurationUnavailable(false)
        }
    }
}

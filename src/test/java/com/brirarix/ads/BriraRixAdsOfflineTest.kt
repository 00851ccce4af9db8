package com.brirarix.ads

import android.app.Activity
import android.os.Looper
import com.beltatia.testing.Waiting.runMainUntil
import com.brirarix.libs.ads.core.domain.events.DisplayFailedEvent
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

/** The ads SDK when its configuration can't be had: it still initializes, with every ad off. */
@RunWith(RobolectricTestRunner::class)
class BriraRixAdsOfflineTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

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
}

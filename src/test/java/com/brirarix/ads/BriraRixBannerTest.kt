package com.brirarix.ads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.beltatia.example.PageLoadingWebView
import com.beltatia.testing.Waiting.runMainUntil
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.brirarix.libs.ads.core.generic.GenericBanner
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.BackendServer
import java.time.Duration

/**
 * A banner through the facade: the exchange's MRAID banner, asked for while the SDK initializes, is shown in the game's
 * container (its listener hears it), stopped, and asked for again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageLoadingWebView::class])
class BriraRixBannerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The facade stopped at the end, so it asks and logs nothing after the test. */
    @After
    fun stopTheFacade() = BriraRixAds.stop()

    @Test
    fun aBannerFromTheExchangeIsShownInItsContainerAndStopped() {
        BackendServer.start()
        val shown = mutableListOf<String>()
        val requested = java.util.concurrent.CopyOnWriteArrayList<String>()
        BriraRixAds.getDomainEventsObservable().subscribe {
            if (it is DisplayEvent && it.type == AdShowEventName.ViewStarted) shown.add("${it.adType} ${it.provider}")
            if (it is DisplayEvent && it.type == AdShowEventName.ViewRequest) requested.add("${it.adType}")
        }
        val heard = java.util.concurrent.CopyOnWriteArrayList<String>()
        BriraRixAds.addBannerListener(object : BannerEventListener {
            override fun onBannerCompleted(bannerTag: String?) { heard.add("completed $bannerTag") }
            override fun onBannerFail(bannerTag: String?) { heard.add("fail $bannerTag") }
        })
        val container = BannerContainer(activity)
        activity.setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150))
        // The device has been up longer than the minimum interval between banner opportunities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        var initialized = false
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        // Asked for while the SDK initializes, the banner is shown once it has.
        BriraRixAds.showBanner(activity, container, "bottom")
        runMainUntil(20_000, Duration.ofMillis(20)) { initialized }
        assertTrue(initialized)
        runMainUntil(20_000, Duration.ofMillis(20)) { shown.isNotEmpty() }
        assertEquals(listOf("banner generic"), shown)
        // The banner view the SDK tags sits in the game's container.
        val bannerView = container.findViewWithTag<View>("BannerAd")
        assertTrue(bannerView is GenericBanner)

        // The rotation swaps the started banner into its visible layout; once there, stopping takes it out of the
        // container (a rotation's next banner may still be arriving).
        runMainUntil(20_000, Duration.ofMillis(20)) { (bannerView.parent as View?)?.visibility == View.VISIBLE }
        // The game's banner listener hears it shown.
        runMainUntil(5_000, Duration.ofMillis(20)) { heard.contains("completed bottom") }
        assertTrue(heard.toString(), heard.contains("completed bottom"))
        BriraRixAds.stopBanner(activity, container)
        runMainUntil(5_000, Duration.ofMillis(20)) { bannerView.parent == null }
        assertNull(bannerView.parent)

        // Shown again in the same container, the banner's rotation starts afresh and asks for a banner again.
        requested.clear()
        BriraRixAds.showBanner(activity, container, "bottom")
        runMainUntil(20_000, Duration.ofMillis(20)) { requested.isNotEmpty() }
        assertEquals("banner", requested.firstOrNull())
    }
}

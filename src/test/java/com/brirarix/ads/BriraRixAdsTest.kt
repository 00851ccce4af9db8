package com.brirarix.ads

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.time.Duration

/** The ads SDK from its facade, as the game calls it, over the stand-in configuration and exchange. */
@RunWith(RobolectricTestRunner::class)
class BriraRixAdsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    private fun runMainUntil(seconds: Int = 20, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun startRequested(): Activity {
        val intent: Intent = shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun anInterstitialFromTheExchangeIsShownAfterInitializing() {
        BackendServer.start()
        BriraRixAds.addInterstitialListener(object : InterstitialEventListener {
            override fun onInterstitialClick(tag: String?) { events.add("click $tag") }
            override fun onInterstitialFail(tag: String?) { events.add("fail $tag") }
            override fun onInterstitialReady() { events.add("ready") }
            override fun onInterstitialView(tag: String?) { events.add("view $tag") }
            override fun onInterstitialViewStart(tag: String?) { events.add("start $tag") }
        })
        var initialized = false
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        runMainUntil { initialized }
        assertTrue(initialized)
        // The device has been up longer than the minimum interval between interstitials.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        runMainUntil { BriraRixAds.isInterstitialReadyToShow("menu") }
        assertTrue(BriraRixAds.isInterstitialReadyToShow("menu"))

        BriraRixAds.showInterstitial(activity, "menu")
        runMainUntil(5) { shadowOf(activity).peekNextStartedActivity() != null }
        val screen = startRequested()
        assertEquals("VastVideoPlayerActivity", screen.javaClass.simpleName)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        runMainUntil(5) { events.contains("view menu") }
        assertEquals(listOf("ready", "start menu", "view menu"), events)
    }
}

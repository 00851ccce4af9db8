package com.eldatec.libs.ads.binding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.beltatia.testing.UnityOutput
import com.beltatia.testing.Waiting.runMainUntil
import com.eldatec.libs.analytics.AnalyticsListener
import com.eldatec.libs.analytics.unity.AnalyticsWrapper
import com.eldatec.libs.billing.BillingManager
import com.eldatec.libs.billing.unity.BillingWrapper
import com.eldatec.libs.gdpr.GDPRHelper
import com.eldatec.libs.tfgads.AdsFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The older ads Unity API as Unity calls it, on wildlifeads and the com.brirarix SDK over the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class AdsBindingTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Plays the ad screen the SDK asked for to its end. */
    private fun playRequestedScreen() {
        runMainUntil(30_000) { shadowOf(activity).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        Robolectric.buildActivity(type, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
    }

    private fun messages(unity: UnityOutput) =
        unity.text().lines().filter { it.contains("AdsMonoBehaviour.") }.map { it.substringAfter("AdsMonoBehaviour.") }

    @Test
    fun interstitialAndRewardedVideoAnswerUnityAndPayingUsersAreRefused() {
        BackendServer.start()
        GDPRHelper.Builder(activity).build()
        AnalyticsWrapper.Init(activity, "flurry-key", false)
        BillingWrapper.Init(activity, "google-public-key", arrayOf("gems_100"), arrayOf(), false)
        // The analytics listener hears events on the SDK's threads while the test reads the list.
        val posted = CopyOnWriteArrayList<String>()
        val regulations = CopyOnWriteArrayList<String>()
        AnalyticsWrapper.instance.addListener(object : AnalyticsListener {
            override fun onEventPosted(name: String, params: Map<String, String>?, unique: Boolean) {
                posted.add(if (params.isNullOrEmpty()) "$name without params" else name)
                params?.get("privacyRegulations")?.let { regulations.add(it) }
            }
            override fun onSessionStarted() {}
            override fun onSessionEnded() {}
        })

        UnityOutput().use { unity ->
            val binding = AdsBinding(activity, "player-1")
            assertFalse(binding.isInterstitialReadyToShow("menu"))
            runMainUntil { binding.isInterstitialReadyToShow("menu") && binding.isRewardedVideoReadyToShow("shop") }
            assertTrue(binding.areInterstitialsEnabled())
            assertTrue(binding.areVideosEnabled())
            binding.adsController.addAnalytics(AnalyticsBinding())
            // The device has been up longer than the minimum interval between interstitials.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            runMainUntil { binding.isRewardedVideoReadyToShow("shop") }
            assertTrue(binding.isRewardedVideoReadyToShow("shop"))
            assertTrue(binding.isInterstitialReadyToShow("menu"))

            binding.showInterstitial(activity, "menu")
            playRequestedScreen()
            runMainUntil(30_000) { messages(unity).size == 2 }
            // The rewarded video comes through the ironsource adapter (its SDK's stand-in opens no screen).
            binding.showVideo(activity, "shop")
            runMainUntil(30_000) { messages(unity).size == 4 }
            assertEquals(
                listOf(
                    "StartedInterstitialDisplay(menu)", "CompletedInterstitialDisplay(menu)",
                    "StartedVideoDisplay(shop)", "CompletedVideoDisplay(shop)"
                ),
                messages(unity)
            )
            // The SDK's events of the two shows reach the game's analytics twice each: through the
            // builder's analytics and through the AnalyticsBinding Unity added.
            runMainUntil(30_000) { posted.count { it == "ads:view-start" } == 4 }
            assertEquals(4, posted.count { it == "ads:view-start" })
            // Outside the GDPR countries the binding tells the SDK that consent is granted.
            assertTrue(regulations.toString(), regulations.last().contains("\"gdprConsent\":\"GRANTED\""))
            assertTrue(regulations.toString(), regulations.last().contains("\"coppaStatus\":\"CHILD_TREATMENT_FALSE\""))

            // Once the player pays, the next interstitial is refused and Unity hears it failed.
            runMainUntil { binding.isInterstitialReadyToShow("menu") }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            BillingManager.getInstance().setPayingUser(true)
            binding.showInterstitial(activity, "menu")
            runMainUntil(30_000) { messages(unity).size == 5 }
            assertEquals("FailedInterstitialDisplay(menu)", messages(unity).last())
            assertEquals(null, shadowOf(activity).peekNextStartedActivity())
        }
    }

    @Test
    fun adsFactoryBuildsItsGdprHelperFromTheContextItIsGiven() {
        AdsFactory.context = activity
        val helper = AdsFactory.gdprHelper
        assertSame(GDPRHelper.getInstance(), helper)
    }
}

/*
 * Checks that the ads manager's MibeFen guard, once a controller has started the engine, passes
 * each load of a watched full-screen MAX ad both to the publisher's listener and to the creative
 * observer. It also checks that the engine then holds a result per ad and format, and that
 * unwatching an ad clears only that ad's result. A helper starts the controller and blocks until
 * the engine's first round is over, so the ads under test are registered after it. The last test
 * calls the bridge alone with an empty API key and reads the failure reason it reports.
 */
package adsmanager.core.mediation.mibefen

import adsmanager.core.api.AdType
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.MibeFenConfig
import adsmanager.core.mediation.CreativeIncident
import adsmanager.core.mediation.CreativeObserver
import adsmanager.core.mediation.CreativeVerdict
import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.beltatia.testing.Waiting.runMainUntil
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The ads manager's MibeFen guard, through the bridge ServiceLoader finds, on the MAX stand-in's ads. */
@RunWith(RobolectricTestRunner::class)
class MibeFenGuardTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Both callback objects fill this list. Tests wait on its size and compare it sorted, since
     * the order in which the two ads' callbacks arrive is not fixed.
     */
    private val events = mutableListOf<String>()

    private val observer = object : CreativeObserver {
        override fun onAnalyzed(result: String) { events.add("analyzed $result") }
        override fun onBlocked(incident: CreativeIncident) { events.add("blocked ${incident.reasonIds}") }
    }

    /** The publisher's listener: the ads manager's adapter for a full-screen MAX ad. */
    private val publisher = object : MaxRewardedAdListener {
        // Only loads are recorded, so each full-screen load adds exactly one publisher entry
        // beside the observer's analysis entry.
        override fun onAdLoaded(ad: MaxAd) { events.add("loaded ${ad.adUnitId}") }
        override fun onAdDisplayed(ad: MaxAd) = Unit
        override fun onAdHidden(ad: MaxAd) = Unit
        override fun onAdClicked(ad: MaxAd) = Unit
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) = Unit
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) = Unit
    }

    private fun startedController(apiKey: String = "demo-key"): MibeFenController {
        val probe = Any().also { MibeFen.addInterstitial(AdSdk.MAX, it, null, null) } // an ad watched before the start
        val controller = MibeFenController(activity)
        controller.start(MibeFenConfig(enabled = true, apiKey = apiKey), MediationId.MAX)
        // the engine's first round ends by dropping the ads it tracked so far (the probe): ads come after it, as in the app
        runMainUntil {
            controller.getSessionAnalyticsParams()["mibefen_state"] != "init_pending" &&
                p.haeg.adnetworks.AdQualityManager2.adReferences.find(probe, AdFormat.INTERSTITIAL) == null
        }
        return controller
    }

    @Test
    fun watchedFullScreenAdsAreAnalyzedOnLoadAndForgottenWhenUnwatched() {
        val controller = startedController()
        assertEquals("initialized", controller.getSessionAnalyticsParams()["mibefen_state"])
        val guard = controller.guard()!!

        val interstitial = MaxInterstitialAd("inter-1", activity)
        val rewarded = MaxRewardedAd.getInstance("rewarded-1", activity)
        // an interstitial's listener is MAX's interstitial inspector's: a MaxAdListener, as the ads manager takes it
        interstitial.setListener(guard.watchFullScreen(AdType.INTERSTITIAL, interstitial, "inter-1", publisher, observer) as com.applovin.mediation.MaxAdListener)
        // The guard returns a listener that sits between the ad and the publisher. It is set
        // before loadAd so the load's callbacks pass through the guard.
        rewarded.setListener(guard.watchFullScreen(AdType.REWARDED, rewarded, "rewarded-1", publisher, observer) as MaxRewardedAdListener)
        // An ad with no analysis yet reads CLEAR, so a watched but unloaded ad is not held back.
        assertEquals(CreativeVerdict.CLEAR, guard.verdict(AdType.INTERSTITIAL, interstitial))

        interstitial.loadAd()
        rewarded.loadAd()
        // The four events are the two publisher loads and the two observer analyses.
        runMainUntil { events.size == 4 }
        assertEquals(
            listOf("loaded inter-1", "loaded rewarded-1", "analyzed analyzed_successfully_on_ad_load", "analyzed analyzed_successfully_on_ad_load").sorted(),
            events.sorted(),
        )
        // The engine files results by ad object and format; the next assertion shows that the same
        // ad asked for under the other format has none.
        assertEquals(com.mibefen.sdk.engine.AdStateResult.VERIFIED, com.mibefen.sdk.engine.MibeFen.getInterstitialResult(interstitial).adStateResult)
        // An interstitial asked for as a rewarded ad has no result of that type.
        assertEquals(com.mibefen.sdk.engine.AdStateResult.UNKNOWN, com.mibefen.sdk.engine.MibeFen.getRewardedResult(interstitial).adStateResult)

        guard.unwatch(AdType.INTERSTITIAL, interstitial)
        // Unwatching takes effect through the main looper, so the test waits for the result to
        // fall back to UNKNOWN before checking it.
        runMainUntil { com.mibefen.sdk.engine.MibeFen.getInterstitialResult(interstitial).adStateResult == com.mibefen.sdk.engine.AdStateResult.UNKNOWN }
        assertEquals(com.mibefen.sdk.engine.AdStateResult.UNKNOWN, com.mibefen.sdk.engine.MibeFen.getInterstitialResult(interstitial).adStateResult)
        // Unwatching is per ad: the rewarded ad keeps its VERIFIED result until it is unwatched
        // itself.
        assertEquals(com.mibefen.sdk.engine.AdStateResult.VERIFIED, com.mibefen.sdk.engine.MibeFen.getRewardedResult(rewarded).adStateResult)
        guard.unwatch(AdType.REWARDED, rewarded)
        runMainUntil { com.mibefen.sdk.engine.MibeFen.getRewardedResult(rewarded).adStateResult == com.mibefen.sdk.engine.AdStateResult.UNKNOWN }
        assertEquals(com.mibefen.sdk.engine.AdStateResult.UNKNOWN, com.mibefen.sdk.engine.MibeFen.getRewardedResult(rewarded).adStateResult)
    }

    @Test
    fun anInitWithoutApiKeyFailsWithItsReason() {
        var result: MibeFenInitResult? = null
        // No controller is started here. The bridge is created directly and given settings with an
        // empty API key, and the callback stores what initialize reports.
        MibeFenSupport.createBridge()!!.initialize(activity, MibeFenInitSettings("", false, emptyList())) { result = it }
        runMainUntil { result != null }
        assertEquals(MibeFenInitResult.Failure("INVALID_API_KEY"), result)
        // A failed init reaches neither the observer nor the publisher.
        assertTrue(events.isEmpty())
    }
}

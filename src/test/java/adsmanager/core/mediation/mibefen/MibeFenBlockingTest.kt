package adsmanager.core.mediation.mibefen

import adsmanager.core.api.AdType
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.MibeFenConfig
import adsmanager.core.mediation.CreativeIncident
import adsmanager.core.mediation.CreativeObserver
import adsmanager.core.mediation.CreativeVerdict
import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxRewardedAd
import com.beltatia.testing.Waiting.runMainUntil
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ad-quality engine's rules through the ads manager's MibeFen guard: the debug block domains of
 * the ads config block an ad whose creative comes from one of them (its own JVM: MibeFen starts once a
 * process).
 */
@RunWith(RobolectricTestRunner::class)
class MibeFenBlockingTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    private val observer = object : CreativeObserver {
        override fun onAnalyzed(result: String) { events.add("analyzed $result") }
        override fun onBlocked(incident: CreativeIncident) { events.add("blocked ${incident.reasonIds} ${incident.cause}") }
    }

    @Test
    fun anAdWhoseCreativeComesFromABlockedDomainIsBlockedWithItsReasonAndAnotherPasses() {
        val probe = Any().also { MibeFen.addInterstitial(AdSdk.MAX, it, null, null) } // an ad watched before the start
        val controller = MibeFenController(activity)
        controller.start(
            MibeFenConfig(enabled = true, apiKey = "demo-key", debug = true, debugBlockDomains = listOf("blocked.example")),
            MediationId.MAX,
        )
        // the engine's first round ends by dropping the ads it tracked so far (the probe): ads come after it, as in the app
        runMainUntil {
            controller.getSessionAnalyticsParams()["mibefen_state"] != "init_pending" &&
                p.haeg.adnetworks.AdQualityManager2.adReferences.find(probe, AdFormat.INTERSTITIAL) == null
        }
        val guard = controller.guard()!!
        val blocked = MaxAdView("banner-1", MaxAdFormat.BANNER, activity)
        val clean = MaxAdView("banner-2", MaxAdFormat.BANNER, activity)
        guard.watchBanner(blocked, "banner-1", Any(), observer)
        guard.watchBanner(clean, "banner-2", Any(), observer)
        shadowOf(Looper.getMainLooper()).idle()

        // the networks render their creatives into the banners' views
        blocked.addView(WebView(activity).apply { loadUrl("https://cdn.ads.blocked.example/creative.html") })
        clean.addView(WebView(activity).apply { loadUrl("https://cdn.notblocked.example/creative.html") })
        // the blocked banner's analysis tells only of the block, the other one's of its analysis
        runMainUntil { events.size == 2 }
        assertEquals(
            listOf(
                "analyzed analyzed_successfully_on_ad_load",
                "blocked [${AdBlockReason.BLOCKED_DOMAIN.id}] BLOCKED",
            ),
            events.sorted(),
        )
        // a rewarded ad whose info names the blocked domain: the verdict the ads manager reads before its show blocks it
        val rewarded = MaxRewardedAd.getInstance("https://ads.blocked.example/rewarded", activity)
        val publisher = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MaxRewardedAdListener::class.java)) { _, _, _ -> null }
        rewarded.setListener(guard.watchFullScreen(AdType.REWARDED, rewarded, "rewarded-1", publisher, observer) as MaxRewardedAdListener)
        rewarded.loadAd()
        runMainUntil { events.size == 3 }
        assertEquals(CreativeVerdict.BLOCKED, guard.verdict(AdType.REWARDED, rewarded))
    }
}

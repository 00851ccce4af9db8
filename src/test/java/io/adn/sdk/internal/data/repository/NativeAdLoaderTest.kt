/*
 * Gets the native ad loader from the SDK module after calling initialize and feeds it BidResponses
 * whose adm is native JSON. The first test checks how assets, the link, impression trackers and
 * event trackers are sorted into the ad's metadata. The second checks that VAST markup fails as an
 * AdJsonParseException that holds the markup.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.domain.error.AdJsonParseException
import io.adn.sdk.internal.domain.model.ad.AdConfig
import io.adn.sdk.internal.domain.model.ad.BidExtra
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.DisplayMode
import io.adn.sdk.internal.domain.model.ad.NativeAdAssetMetadata
import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnSdk
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A native bid's markup read into the ad's metadata: its assets, link, trackers and measurement scripts. */
@RunWith(RobolectricTestRunner::class)
class NativeAdLoaderTest {
    private fun loader(): NativeAdLoaderImpl {
        // The init callback is ignored and not waited for; the loader is read from Room.sdkModule
        // right after the call.
        AdnSdk.initialize(RuntimeEnvironment.getApplication()) { }
        return Room.sdkModule.adLoaderModule.nativeAdLoader
    }

    private fun bid(adm: String) =
        BidResponse(AdnAdPlacement.NATIVE, adm, AdConfig(arrayListOf(), DisplayMode.Push, false, false), null, null,
            BidExtra("ad-1", "bid-1", 0.8, "creative-1", "campaign-1"))

    @Test
    fun eachAssetTakesItsFirstKindTheLinkItsTrackersAndOnlyTheTrackersOfTheirEvent() = runBlocking {
        val adm = """{"native":{"assets":[
            {"id":1,"required":1,"title":{"text":"Title"},"data":{"value":"ignored"}},
            {"id":4,"required":1,"img":{"url":"https://cdn.ads.example/creatives/m.png","ext":{"aspectratio":"4:3"}}},
            {"id":6,"required":0,"data":{"value":"Play"}},
            {"id":8,"required":0}],
          "link":{"url":"https://store.example/apps/x","clicktrackers":["https://t.example/c"]},
          "imptrackers":["https://t.example/i"],
          "eventtrackers":[{"event":500,"method":1,"url":"https://t.example/post","ext":null},{"event":1,"method":1,"url":"https://t.example/other","ext":null},
            {"event":555,"method":2,"url":"https://v.example/v.js","ext":{"vendorKey":"vendor","verification_parameters":"p=1"}},
            {"event":555,"method":1,"url":"https://v.example/not-om.js","ext":null}],
          "ext":null}}"""
        val metadata = loader().loadAdMetadata(bid(adm))

        // Assets come out in markup order: asset 1 keeps only its title, not its data, the 4:3
        // aspectratio becomes 4f / 3f (about 1.333), and asset 8, with no kind, is missing.
        assertEquals(
            listOf(
                NativeAdAssetMetadata.TitleMetadata(1, "Title"),
                NativeAdAssetMetadata.ImageMetadata(4, "https://cdn.ads.example/creatives/m.png", 4f / 3f),
                NativeAdAssetMetadata.DataMetadata(6, "Play"),
            ),
            metadata.assets,
        )
        assertEquals(listOf("https://t.example/c"), metadata.link.clickTrackers)
        // Only the event 500 tracker counts as post-click, and the event 1 tracker appears in no
        // list checked here.
        assertEquals(listOf("https://t.example/post"), metadata.link.postClickTrackers)
        // without the ext's flag the link opens in the in-app browser
        assertEquals(true, metadata.link.shouldOpenInAppBrowser)
        assertEquals(listOf("https://t.example/i"), metadata.impressionTrackers)
        // Of the two event 555 scripts, only the method 2 one with a vendorKey ext becomes a
        // resource, with its verification_parameters as the third value.
        assertEquals(
            listOf(AdMeasurementVerificationResource("vendor", "https://v.example/v.js", "p=1")),
            metadata.adMeasurementVerificationResources,
        )
    }

    @Test
    fun markupThatIsNoNativeAdFailsAsAParseErrorCarryingIt() {
        val loader = loader()
        // assertThrows needs a plain runnable, so this test has no outer runBlocking and the
        // suspend call gets its own inside.
        val error = assertThrows(AdJsonParseException::class.java) {
            runBlocking { loader.loadAdMetadata(bid("<VAST version=\"4.0\"/>")) }
        }
        // The exception keeps the unparsed markup in payload.
        assertEquals("<VAST version=\"4.0\"/>", error.payload)
    }
}

/*
 * Runs VastLoaderImpl with a VastParser and a plain HTTP client against the backend server. It
 * starts from a wrapper whose tag URI the server answers with an inline ad. The loaded ad merges
 * the wrapper's trackers and extensions with the inline ad's. A tag URI whose fetch fails, or a
 * VAST with no ad, makes the load throw.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.remote.HttpRequestException
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.parser.VastParser
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.VastCreative
import io.adn.sdk.internal.domain.model.ad.VastExtension
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer

/** An ad's VAST through a wrapper to the stand-in's inline ad: its creatives, with the wrapper's trackers added. */
@RunWith(RobolectricTestRunner::class)
class VastLoaderTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = BackendServer.start()
    }

    private val loader = VastLoaderImpl(VastParser(), RemoteDataSource(HttpClient()))

    /**
     * Only the tag URI varies; the wrapper always carries one impression, one start tracker and a
     * sceneClose extension to merge.
     */
    private fun wrapper(tagUri: String) = """<VAST version="4.1"><Ad id="w"><Wrapper>
        <Impression>https://collector.ads.example/vast/w/impression</Impression>
        <VASTAdTagURI>$tagUri</VASTAdTagURI>
        <Creatives><Creative><Linear><TrackingEvents>
          <Tracking event="start">https://collector.ads.example/vast/w/start</Tracking>
        </TrackingEvents></Linear></Creative></Creatives>
        <Extensions><Extension type="sceneClose"><CustomTracking>
          <Tracking event="close">https://collector.ads.example/vast/w/close</Tracking>
        </CustomTracking></Extension></Extensions>
      </Wrapper></Ad></VAST>"""

    @Test
    fun aWrapperLeadsToTheVideoAndItsEndCard() = runBlocking {
        // The loader is called as a function on the wrapper markup and follows its tag URI to the
        // inline ad.
        val ad = loader(wrapper("https://bidder.ads.example/vast/rewarded/ad-7"))

        val video = ad.creatives[0] as VastCreative.Linear
        assertEquals("https://cdn.ads.example/creatives/video.mp4", video.mediaFileUrl)
        assertEquals(null, video.skipOffset)
        // Start trackers come in this order: the inline ad's first, then the wrapper's.
        assertEquals(
            listOf("https://collector.ads.example/vast/ad-7/start", "https://collector.ads.example/vast/w/start"),
            video.tracking.start,
        )
        val endCard = ad.creatives[1] as VastCreative.Companion
        assertEquals("end-card", endCard.type)
        // Impressions go the other way: the wrapper's first, then the inline ad's.
        assertEquals(
            listOf("https://collector.ads.example/vast/w/impression", "https://collector.ads.example/vast/ad-7/impression"),
            ad.impressionTracking,
        )
        // Extensions are the wrapper's sceneClose, then the inline ad's redirection, each with its
        // own URL list.
        assertEquals(
            listOf(
                VastExtension("sceneClose", arrayListOf("https://collector.ads.example/vast/w/close")),
                VastExtension("redirection", arrayListOf("https://collector.ads.example/vast/ad-7/redirect")),
            ),
            ad.extensions,
        )
    }

    @Test
    fun aBrokenChainOrAnEmptyAdFails() = runBlocking {
        // This tag URI's fetch fails, and the HttpRequestException reaches the caller as it is,
        // not wrapped.
        val missing = assertThrows(HttpRequestException::class.java) {
            runBlocking { loader(wrapper("https://bidder.ads.example/vast/banner/ad-8")) }
        }
        assertEquals(AdError.HttpRequestError, missing.error)
        // A VAST with no Ad parses, but the load gives NoFill.
        val empty = assertThrows(AdException::class.java) { runBlocking { loader("<VAST version=\"4.1\"/>") } }
        assertEquals(AdError.NoFill, empty.error)
    }
}

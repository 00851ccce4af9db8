/*
 * Feeds VastParser one fixed VAST document and checks the DTO tree it returns. The checks run from
 * the version and the ad list down to an inline ad's impressions, error URLs, linear timing,
 * tracking, clicks, media files, companion end card and custom extension, plus a wrapper's tag
 * URI. Each expected value comes from the vast markup. The second test checks that markup the
 * parser can't read as VAST gives null.
 */
package io.adn.sdk.internal.data.parser

import io.adn.sdk.internal.data.dto.VastAdChildDto
import io.adn.sdk.internal.data.dto.VastCreativeChildDto
import io.adn.sdk.internal.domain.model.ad.`VastOffset$Percents`
import io.adn.sdk.internal.domain.model.ad.`VastOffset$Time`
import io.adn.sdk.internal.domain.model.ad.VastResource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ad's VAST markup read into its DTOs: an inline video with its end card, a wrapper, and markup that is no VAST. */
@RunWith(RobolectricTestRunner::class)
class VastParserTest {
    /**
     * Besides the values checked below, the markup holds a Tracking with no event and a MediaFile
     * with no type, so the test can check that the parser drops both.
     */
    private val vast = """<?xml version="1.0" encoding="UTF-8"?>
        <VAST version="4.1">
          <Ad id="ad-1" sequence="1"><InLine>
            <AdSystem version="2">stand-in</AdSystem><AdTitle>Demo</AdTitle>
            <Impression id="i1"><![CDATA[https://collector.ads.example/imp?id=1]]></Impression>
            <Error>https://collector.ads.example/err</Error>
            <Creatives>
              <Creative id="c1"><Linear skipoffset="00:00:05">
                <Duration>00:00:30.500</Duration>
                <TrackingEvents>
                  <Tracking event="start">https://collector.ads.example/start</Tracking>
                  <Tracking event="progress" offset="25%">https://collector.ads.example/q1</Tracking>
                  <Tracking>no event</Tracking>
                </TrackingEvents>
                <VideoClicks><ClickThrough id="ct">https://store.example/app</ClickThrough></VideoClicks>
                <MediaFiles>
                  <MediaFile delivery="progressive" type="video/mp4" width="640" height="360">https://cdn.ads.example/v.mp4</MediaFile>
                  <MediaFile delivery="progressive">https://cdn.ads.example/untyped.mp4</MediaFile>
                </MediaFiles>
              </Linear></Creative>
              <Creative id="c2"><CompanionAds><Companion width="320" height="480" renderingMode="end-card">
                <StaticResource creativeType="image/png">https://cdn.ads.example/end.png</StaticResource>
                <CompanionClickThrough>https://store.example/app</CompanionClickThrough>
              </Companion></CompanionAds></Creative>
            </Creatives>
            <Extensions><Extension type="sceneClose"><CustomTracking>
              <Tracking event="close">https://collector.ads.example/close</Tracking>
            </CustomTracking></Extension></Extensions>
          </InLine></Ad>
          <Ad id="ad-2"><Wrapper><VASTAdTagURI>https://bidder.ads.example/vast/2</VASTAdTagURI></Wrapper></Ad>
        </VAST>"""

    @Test
    fun anInlineVideoWithItsEndCardAndAWrapper() = runBlocking {
        // The !! makes a null result fail the test here, before any field is read.
        val dto = VastParser().parse(vast)!!
        assertEquals("4.1", dto.version)
        assertEquals(2, dto.ads.size)

        // The cast to InLine throws ClassCastException if the first Ad was read as any other kind.
        val inline = (dto.ads[0].child as VastAdChildDto.InLine).inline
        // The URL is read out of its CDATA section, and single() also checks that exactly one
        // Impression was kept.
        assertEquals("https://collector.ads.example/imp?id=1", inline.impressions.single().impressionUrl)
        assertEquals(listOf("https://collector.ads.example/err"), inline.errorUrls)
        val linear = (inline.creatives[0].child as VastCreativeChildDto.Linear).linear
        // skipoffset 00:00:05 becomes Time(5000): 5 s × 1000 ms.
        assertEquals(5000L, (linear.skipOffset as `VastOffset$Time`).millis)
        // Duration 00:00:30.500 gives 30 × 1000 + 500 = 30500 ms, so the fraction is kept as
        // milliseconds.
        assertEquals(30500L, linear.durationMillis)
        // the media file without a type and the tracking entry without an event are left out
        assertEquals(listOf("https://cdn.ads.example/v.mp4"), linear.mediaFiles.map { it.mediaFileUrl })
        assertEquals(listOf("start", "progress"), linear.trackingList.map { it.event })
        // The progress offset 25% is read as Percents(25), not as a time.
        assertEquals(25, (linear.trackingList[1].offset as `VastOffset$Percents`).percents)
        assertEquals("https://store.example/app", linear.videoClicks!!.clickThrough!!.url)

        val companion = (inline.creatives[1].child as VastCreativeChildDto.Companions).companions.single()
        assertEquals(listOf(VastResource.Image("https://cdn.ads.example/end.png")), companion.resources)
        assertEquals("end-card", companion.type)
        assertEquals("https://store.example/app", companion.clicks!!.clickThroughUrl)
        // single with a predicate needs exactly one sceneClose extension; its one custom event
        // takes its name from the Tracking event attribute.
        assertEquals("close", inline.extensions.single { it.type == "sceneClose" }.customEvents.single().name)

        val wrapper = (dto.ads[1].child as VastAdChildDto.Wrapper).wrapper
        assertEquals("https://bidder.ads.example/vast/2", wrapper.vastAdTagUri)
    }

    @Test
    fun markupThatIsNoVastReadsAsNothing() = runBlocking {
        assertNull(VastParser().parse("<html><body>an HTML ad</body></html>"))
        // A VAST root that is never closed also gives null rather than an exception.
        assertNull(VastParser().parse("<VAST version=\"4.1\"><Ad>"))
    }
}

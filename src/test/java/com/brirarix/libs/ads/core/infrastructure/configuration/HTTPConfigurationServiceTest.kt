/*
 * Builds an HTTPConfigurationService against the server that BackendServer starts and checks three
 * paths: a successful fetch that is parsed and published on the event bus, an HTTP 400 that comes
 * back as a ConfigurationError value, and a tag change on the session that makes the request
 * builder ask with the new tags. Every test calls service() first, because it starts the backend,
 * subscribes events to the bus and assigns the lateinit session and requestBuilder, which nothing
 * may read before then.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import android.app.Activity
import com.brirarix.libs.ads.core.DefaultUserTypeProvider
import com.brirarix.libs.ads.core.Session
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationUnChangedResponse
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.brirarix.libs.ads.core.domain.events.CadsConfigForceReload
import com.brirarix.libs.ads.core.domain.events.CadsConfigReceivedEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.infrastructure.device.AndroidDeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.DefaultIdForAdvertisingService
import com.brirarix.libs.ads.core.infrastructure.device.LocationService
import com.brirarix.libs.ads.core.infrastructure.device.ReachabilityService
import com.brirarix.libs.ads.core.infrastructure.device.memory.DeviceMemoryService
import com.brirarix.libs.ads.core.infrastructure.device.time.MonotonicTimer
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.BackendServer

/** The ads configuration, fetched over HTTP from the stand-in as BriraRixAds wires the service. */
@RunWith(RobolectricTestRunner::class)
class HTTPConfigurationServiceTest {
    private val context = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val eventBus = EventBus()
    /**
     * Receives every DomainEvent on eventBus once service() subscribes it; the first test reads it
     * only after blockingGet has returned.
     */
    private val events = mutableListOf<DomainEvent>()
    /**
     * Assigned only inside service(); the reload test reaches the session and request builder
     * through these two fields.
     */
    private lateinit var session: Session
    private lateinit var requestBuilder: AdsConfigurationRequestBuilder

    /**
     * The appId goes into the request builder; the empty one passed by the second test is what
     * draws the 400 answer.
     */
    private fun service(appId: String): HTTPConfigurationService {
        BackendServer.start()
        eventBus.asObservable().subscribe { events.add(it) }
        // The Gson converter maps the JSON bodies, and the RxJava2 adapter lets ConfigurationAPI
        // return reactive types, which is why the tests can block on getAdsConfiguration().
        val api = Retrofit.Builder()
            .baseUrl("https://config.ads.example:443")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(OkHttpClient())
            .build()
            .create(ConfigurationAPI::class.java)
        val deviceInfo = AndroidDeviceInfoService(
            context, LocationService(), ReachabilityService(context),
            DeviceMemoryService(context), DefaultIdForAdvertisingService(context)
        )
        // The session starts with the tag set {"tag"} and shares eventBus with the service, so a
        // tag update on it is published where the third test listens.
        session = Session(context, MonotonicTimer, DefaultUserTypeProvider(), setOf("tag"), "user-1", mapOf(), eventBus)
        requestBuilder = AdsConfigurationRequestBuilder(appId, "brirarix", deviceInfo, session)
        return HTTPConfigurationService(HTTPConfigurationClient(api, Gson()), requestBuilder, eventBus, MonotonicTimer, Gson(), AdsConfigRepository())
    }

    @Test
    fun theConfigurationOfTheAppArrivesAndIsAnnounced() {
        // blockingGet waits for the whole HTTP round trip; the cast below fails the test with a
        // ClassCastException if any other response type arrives.
        val response = service("demo-app").getAdsConfiguration().blockingGet()

        val config = (response as GetAdsConfigurationResponseSuccess).adsConfig
        assertEquals("demo-app", config.applicationId)
        assertEquals("publisher-demo-app", config.publisherId)
        assertTrue(config.adsEnabled)
        assertEquals(AdsStatus.ACTIVE, config.mediaTypes.interstitialsConfig.status)
        assertEquals(AdsStatus.INACTIVE, config.mediaTypes.rewardedVideosConfig.statusForPayingUsers)
        assertEquals("demo-app-banner", config.waterfallsConfiguration.bannersWaterfallConfig.entries.single().placementId)
        assertTrue(events.any { it is CadsConfigReceivedEvent })
    }

    @Test
    fun anAnswerWithoutConfigurationIsAnErrorValueAndChangesNothing() {
        val service = service("")

        // The cast is itself part of the check: a 400 comes back as a value on the stream rather
        // than as an error, which blockingGet would throw.
        val response = service.getAdsConfiguration().blockingGet() as ConfigurationError
        assertEquals(ConfigurationResponseWrapper.HTTPError(400, ConfigurationResponseError("application_id is required")), response.response)

        // After the failed fetch, comparing against AdsConfig.disabledConfig() still answers
        // unchanged.
        val latest = service.isLatest(com.brirarix.libs.ads.core.domain.configuration.AdsConfig.disabledConfig()).blockingGet()
        assertTrue(latest is ConfigurationUnChangedResponse)
    }

    @Test
    fun aReloadForNewTagsAsksWithTheNewTags() {
        service("demo-app")
        // The reloader builds its request as soon as it hears the reload asked for.
        val asked = mutableListOf<Set<String>>()
        // The request is built inside the event callback, so asked records the tags the builder
        // sees at the moment the reload event is published.
        eventBus.asObservable().subscribe {
            if (it is CadsConfigForceReload) asked.add(requestBuilder.getAdsConfigurationRequest().blockingGet().customTags)
        }

        // Keeps "tag" and adds "generic:no_fill"; single() below also requires that this one
        // update publishes exactly one CadsConfigForceReload.
        session.updateCustomSegmentationTags(setOf("tag", "generic:no_fill"))

        assertTrue(asked.single().contains("generic:no_fill"))
    }
}

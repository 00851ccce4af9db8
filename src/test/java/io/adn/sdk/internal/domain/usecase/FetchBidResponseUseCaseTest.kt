/*
 * Wires FetchBidResponseUseCase by hand: a privacy sync, a BidFetcherRepositoryImpl over one
 * JSON-configured HTTP client, and a bid token repository with encryption off, all over the
 * Robolectric application. It then fetches bids from the backend server. The first test checks a
 * rewarded bid's price, creative id and layout, and that an interstitial bid's adm is VAST with
 * one media file. The second checks the errors for a request with no payload and for one whose
 * payload isn't a bid.
 */
package io.adn.sdk.internal.domain.usecase

import adn.analytics.AdnDataConverter
import androidx.emoji2.text.MetadataRepo
import io.adn.sdk.internal.data.api.local.AdvertisingIdsDataSource
import io.adn.sdk.internal.data.api.local.AppInfoDataSource
import io.adn.sdk.internal.data.api.local.EncryptorDataSource
import io.adn.sdk.internal.data.api.local.EvrovelDetector
import io.adn.sdk.internal.data.api.local.PrivacyDataSource
import io.adn.sdk.internal.data.api.local.PublisherSignalsDataSource
import io.adn.sdk.internal.data.api.local.SharedPreferencesDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.dto.VastAdChildDto
import io.adn.sdk.internal.data.dto.VastCreativeChildDto
import io.adn.sdk.internal.data.parser.AdJsonParser
import io.adn.sdk.internal.data.parser.GppDoNotSellParserImpl
import io.adn.sdk.internal.data.parser.VastParser
import io.adn.sdk.internal.data.repository.AssetDownloadMetricsRepositoryImpl
import io.adn.sdk.internal.data.repository.BidFetcherRepositoryImpl
import io.adn.sdk.internal.data.repository.BidTokenCodecImpl
import io.adn.sdk.internal.data.repository.BidTokenRepositoryImpl
import io.adn.sdk.internal.data.repository.DeviceMetricsRepositoryImpl
import io.adn.sdk.internal.data.repository.DiagnosticTrackerImpl
import io.adn.sdk.internal.data.repository.PrivacyRepositoryImpl
import io.adn.sdk.internal.data.repository.SdkConfigRepositoryImpl
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl
import io.adn.sdk.internal.data.service.NetworkStatusServiceImpl
import io.adn.sdk.internal.di.modules.DataSourceModuleKt.getSdkConfigsDataSource
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.error.AdJsonParseException
import io.adn.sdk.internal.domain.model.config.RemoteInitConfig
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.bidmachine.SyncPrivacyInfoUseCase
import io.bidmachine.l
import io.bidmachine.nativead.AssetLoader
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import java.security.SecureRandom
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.BackendServer

/** An ad's bid fetched from the stand-in bidder with the device's bid token, and its payload read into a BidResponse. */
@RunWith(RobolectricTestRunner::class)
class FetchBidResponseUseCaseTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = BackendServer.start()
    }

    private val context = RuntimeEnvironment.getApplication()
    private val preferences = SharedPreferencesDataSource(context)
    private val sdkConfig = getSdkConfigsDataSource()
    /**
     * privacyDataSource is one instance given to the privacy repository, the token repository and
     * the fetcher.
     */
    private val privacyDataSource = PrivacyDataSource(preferences)
    private val systemInfo = SystemInfoDataSource(context)
    private val appInfo = AppInfoDataSource(context)
    /**
     * One Json, lenient about unknown keys, serves both the client's content negotiation and
     * AdJsonParser, so response bodies and bid payloads are decoded with the same settings.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The same client serves the bid fetch and the diagnostic tracker.
     */
    private val remote = RemoteDataSource(
        HttpClient {
            install(HttpTimeout)
            install(ContentNegotiation) { json(json) }
        },
    )
    private val reporter = MetadataRepo(
        AssetLoader(),
        DeviceMetricsRepositoryImpl(context),
        DiagnosticTrackerImpl(remote, l(systemInfo, appInfo, sdkConfig)),
    )
    /**
     * The third RemoteInitConfig argument is false, so tokens go out unencrypted.
     */
    private val bidTokens = BidTokenRepositoryImpl(
        AdvertisingIdsDataSource(context), systemInfo, appInfo, PublisherSignalsDataSource(), privacyDataSource,
        EvrovelDetector(), RemoteInitConfig(false, false, false, 1800, null, false, null, emptyList()),
        NetworkStatusServiceImpl(context), SdkSessionRepositoryImpl(preferences, SdkConfigRepositoryImpl(sdkConfig)),
        AssetDownloadMetricsRepositoryImpl(), DeviceMetricsRepositoryImpl(context),
        BidTokenCodecImpl(AdnDataConverter(), EncryptorDataSource(SecureRandom()), reporter),
    )
    /**
     * The use case gets the privacy sync, the fetcher, and the same MetadataRepo the token codec
     * was given.
     */
    private val useCase = FetchBidResponseUseCase(
        SyncPrivacyInfoUseCase(PrivacyRepositoryImpl(privacyDataSource, sdkConfig, GppDoNotSellParserImpl())),
        BidFetcherRepositoryImpl(remote, l(systemInfo, appInfo, privacyDataSource), AdJsonParser(json), bidTokens),
        reporter,
    )

    @Test
    fun aRewardedAndAnInterstitialBidCarryTheirVastAndLayout() = runBlocking {
        val rewarded = useCase(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.REWARDED))
        // 2.5 and 1.25 are exact in binary floating point, so a delta of 0.0 compares them
        // exactly.
        assertEquals(2.5, rewarded.extras.price, 0.0)
        assertEquals("creative-rewarded", rewarded.extras.creativeId)
        // the first creative of a rewarded ad keeps its close button back longest
        assertEquals(listOf(15, 2), rewarded.adConfig.creativesConfig.map { it!!.closeConfig.delay })
        assertEquals(true, rewarded.adConfig.keepScreenOn)

        val interstitial = useCase(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL))
        assertEquals(1.25, interstitial.extras.price, 0.0)
        // The adm is parsed again here, and single() fails unless it holds exactly one ad, which
        // must be inline.
        val ad = (VastParser().parse(interstitial.adm)!!.ads.single().child as VastAdChildDto.InLine).inline
        val video = (ad.creatives.first().child as VastCreativeChildDto.Linear).linear
        // single() also checks that the linear creative kept exactly one media file.
        assertEquals("https://cdn.ads.example/creatives/video.mp4", video.mediaFiles.single().mediaFileUrl)
    }

    @Test
    fun aMissingOrUnreadablePayloadFails() = runBlocking {
        // assertThrows takes a plain runnable, so each call gets its own runBlocking; a null
        // payload fails as an AdException with BadRequest.
        val missing = assertThrows(AdException::class.java) {
            runBlocking { useCase(AdnAdRequest.AdBidRequest(AdnAdPlacement.INTERSTITIAL, null)) }
        }
        assertEquals(AdError.BadRequest, missing.error)
        // JSON that holds no bid fails as an AdJsonParseException that carries the payload as
        // given.
        val unreadable = assertThrows(AdJsonParseException::class.java) {
            runBlocking { useCase(AdnAdRequest.AdBidRequest(AdnAdPlacement.INTERSTITIAL, "{\"price\":1}")) }
        }
        assertEquals("{\"price\":1}", unreadable.payload)
    }
}

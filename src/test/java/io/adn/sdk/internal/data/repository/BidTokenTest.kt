/*
 * Builds BidTokenRepositoryImpl from real data sources over the Robolectric application and
 * decodes its tokens as protobuf AnalyticsData. With consent forced on, successive tokens carry a
 * global index, a per-placement index, the advertising id and the publisher signals of the right
 * type. With consent forced off, the id and the extra signals are absent. The encrypted flag in
 * RemoteInitConfig switches the output to a token with an s1: prefix, which decode can't read.
 */
package io.adn.sdk.internal.data.repository

import adn.analytics.AdnDataConverter
import adn.analytics.Analytics
import android.util.Base64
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
import io.adn.sdk.internal.data.parser.GppDoNotSellParserImpl
import io.adn.sdk.internal.data.service.NetworkStatusServiceImpl
import io.adn.sdk.internal.di.modules.DataSourceModuleKt.getSdkConfigsDataSource
import io.adn.sdk.internal.domain.model.config.RemoteInitConfig
import io.adn.sdk.internal.domain.model.config.TcfMode
import io.adn.sdk.publisher.AdnAdPlacement
import io.bidmachine.l
import io.bidmachine.nativead.AssetLoader
import io.ktor.client.HttpClient
import java.security.SecureRandom
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A bid token is the device and session signals that adn.analytics turns into protobuf, Base64 or encrypted. */
@RunWith(RobolectricTestRunner::class)
class BidTokenTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = SharedPreferencesDataSource(context)
    /**
     * sdkConfig comes from a top-level function, and each test sets its tcfMode before privacy
     * info is fetched from it.
     */
    private val sdkConfig = getSdkConfigsDataSource()
    private val privacyDataSource = PrivacyDataSource(preferences)
    private val privacy = PrivacyRepositoryImpl(privacyDataSource, sdkConfig, GppDoNotSellParserImpl())
    private val systemInfo = SystemInfoDataSource(context)
    private val appInfo = AppInfoDataSource(context)
    private val signals = PublisherSignalsDataSource()
    private val reporter = MetadataRepo(
        AssetLoader(),
        DeviceMetricsRepositoryImpl(context),
        DiagnosticTrackerImpl(RemoteDataSource(HttpClient()), l(systemInfo, appInfo, sdkConfig)),
    )

    /**
     * Each call builds a new repository; only the third RemoteInitConfig argument varies, and it
     * is set from encrypted.
     */
    private fun repository(encrypted: Boolean) = BidTokenRepositoryImpl(
        AdvertisingIdsDataSource(context),
        systemInfo,
        appInfo,
        signals,
        privacyDataSource,
        EvrovelDetector(),
        RemoteInitConfig(false, false, encrypted, 1800, null, false, null, listOf("com.evrovel.sdk.EvrovelPlugin")),
        NetworkStatusServiceImpl(context),
        SdkSessionRepositoryImpl(preferences, SdkConfigRepositoryImpl(sdkConfig)),
        AssetDownloadMetricsRepositoryImpl(),
        DeviceMetricsRepositoryImpl(context),
        BidTokenCodecImpl(AdnDataConverter(), EncryptorDataSource(SecureRandom()), reporter),
    )

    /**
     * Only a plain token can be read this way: Base64 without line breaks, then parsed as
     * AnalyticsData protobuf.
     */
    private fun decode(token: String) = Analytics.AnalyticsData.parseFrom(Base64.decode(token, Base64.NO_WRAP))

    @Test
    fun withConsentTheTokenCarriesIndicesSignalsAndAdvertisingIds() = runBlocking {
        sdkConfig.sdkParameters.tcfMode = TcfMode.ForceGdprOn
        // The privacy info is fetched after tcfMode is set and stored in privacyDataSource.cached,
        // the same instance the repository reads, so the cached info reflects ForceGdprOn.
        privacyDataSource.cached = privacy.fetchPrivacyInfo()
        // a publisher signal replaces the token's own value under its key; one of the wrong type is left out
        signals.signalsMap["test_mode"] = "yes"
        signals.signalsMap["level"] = 7
        val repository = repository(encrypted = false)

        val first = decode(repository.buildBidToken(AdnAdPlacement.INTERSTITIAL))
        val second = decode(repository.buildBidToken(AdnAdPlacement.REWARDED))
        val third = decode(repository.buildBidToken(AdnAdPlacement.INTERSTITIAL))

        // globalTokenIndex counts every token from this repository across placements: 1, 2, 3.
        assertEquals(listOf(1, 2, 3), listOf(first, second, third).map { it.globalTokenIndex })
        // tokenIndex counts per placement: interstitial 1, rewarded 1, then interstitial again 2.
        assertEquals(listOf(1, 1, 2), listOf(first, second, third).map { it.tokenIndex })
        assertEquals("4.30.0", first.sdkVersion)
        assertEquals(1, first.adsConsentGiven)
        assertEquals("00000000-0000-0000-0000-000000000000", first.gaid)
        // The message argument prints the whole extraSignals string if the check fails; the Int
        // signal shows up as "level":7.
        assertTrue(first.extraSignals, first.extraSignals.contains("\"level\":7"))
        // test_mode was given a String, so the token carries no test mode field at all.
        assertFalse(first.hasTestMode())
    }

    @Test
    fun withoutConsentNoIdsGoAndAnEncryptedTokenIsMarked() = runBlocking {
        sdkConfig.sdkParameters.tcfMode = TcfMode.ForceGdprOff
        privacyDataSource.cached = privacy.fetchPrivacyInfo()
        signals.signalsMap["level"] = 7

        val plain = decode(repository(encrypted = false).buildBidToken(AdnAdPlacement.NATIVE))
        assertEquals(0, plain.adsConsentGiven)
        // Without consent, the gaid field is left unset rather than filled with some value.
        assertFalse(plain.hasGaid())
        // The level signal set above is dropped too, so extraSignals is unset.
        assertFalse(plain.hasExtraSignals())
        assertEquals(0, plain.testMode)

        val encrypted = repository(encrypted = true).buildBidToken(AdnAdPlacement.NATIVE)
        // Encrypted output isn't Base64 protobuf, so only its prefix is checked, and the message
        // prints the token on failure.
        assertTrue(encrypted, encrypted.startsWith("s1:"))
    }
}

/*
 * Builds RemoteInitConfigRepositoryImpl over real local data sources and checks which request type
 * createRemoteInitConfigRequest returns for the privacy info fetched under each TCF mode. Consent
 * forced on gives WithConsent, with app, OS and advertising ids. Consent forced off, or a GPP sale
 * opt-out even with GDPR consent, gives WithoutConsent with only the package name, the app version
 * and the two flags. Each request is built from privacy info fetched right after the mode or the
 * stored strings change.
 */
package io.adn.sdk.internal.data.repository

import android.content.Context
import io.adn.sdk.internal.data.api.local.AdvertisingIdsDataSource
import io.adn.sdk.internal.data.api.local.AppInfoDataSource
import io.adn.sdk.internal.data.api.local.PrivacyDataSource
import io.adn.sdk.internal.data.api.local.RemoteInitConfigCacheDataSource
import io.adn.sdk.internal.data.api.local.SdkConfigDataSource
import io.adn.sdk.internal.data.api.local.SharedPreferencesDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.dto.RemoteInitConfigRequest
import io.adn.sdk.internal.data.parser.GppDoNotSellParserImpl
import io.adn.sdk.internal.domain.model.config.TcfMode
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The remote init config request carries device and advertising ids only with consent and no sale opt-out. */
@RunWith(RobolectricTestRunner::class)
class RemoteInitConfigRequestTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val preferences = SharedPreferencesDataSource(context)
    /**
     * A fresh SdkConfigDataSource, shared with privacy, so setting its tcfMode changes what
     * fetchPrivacyInfo returns.
     */
    private val sdkConfig = SdkConfigDataSource()
    private val privacy = PrivacyRepositoryImpl(PrivacyDataSource(preferences), sdkConfig, GppDoNotSellParserImpl())
    private val repository = RemoteInitConfigRepositoryImpl(
        RemoteDataSource(HttpClient()),
        RemoteInitConfigCacheDataSource(preferences, Json),
        AppInfoDataSource(context),
        SystemInfoDataSource(context),
        AdvertisingIdsDataSource(context),
        privacy,
    )

    @Test
    fun withConsentTheRequestCarriesDeviceAndAdvertisingIds() = runBlocking {
        sdkConfig.sdkParameters.tcfMode = TcfMode.ForceGdprOn
        val request = repository.createRemoteInitConfigRequest(privacy.fetchPrivacyInfo())

        // The cast fails the test with a ClassCastException on a WithoutConsent result and
        // smart-casts request for the checks below.
        request as RemoteInitConfigRequest.WithConsent
        assertEquals(context.packageName, request.appBundleId)
        assertTrue(request.gdprConsent)
        assertEquals(false, request.doNotSell)
        assertEquals(SystemInfoDataSource(context).osVersion, request.osVersion)
        // the Play services stand-in answers the all-zero advertising id; the App Set API is missing there
        assertEquals("00000000-0000-0000-0000-000000000000", request.gaid)
        assertEquals(null, request.appSetId)
    }

    @Test
    fun withoutConsentOrWithASaleOptOutOnlyAppIdentityAndFlagsGo() = runBlocking {
        sdkConfig.sdkParameters.tcfMode = TcfMode.ForceGdprOff
        val refused = repository.createRemoteInitConfigRequest(privacy.fetchPrivacyInfo())
        // Comparing the whole value checks every field of the request at once.
        assertEquals(
            RemoteInitConfigRequest.WithoutConsent(context.packageName, appVersion = AppInfoDataSource(context).appVersion,
                gdprConsent = false, doNotSell = false),
            refused,
        )

        // no TCF purpose consents stored (GDPR handling allowed), but a GPP US-privacy section opting out of sale
        sdkConfig.sdkParameters.tcfMode = TcfMode.Enabled
        // commit() writes the GPP string synchronously into the CMP preferences before privacy is
        // fetched again.
        preferences.cmpPreferences.edit().putString("IABGPP_HDR_GppString", "DBABTA~1YYN").commit()
        val optedOut = repository.createRemoteInitConfigRequest(privacy.fetchPrivacyInfo())
        optedOut as RemoteInitConfigRequest.WithoutConsent
        // gdprConsent stays true, yet the sale opt-out alone makes the request WithoutConsent.
        assertTrue(optedOut.gdprConsent)
        assertTrue(optedOut.doNotSell)
    }
}

package com.brirarix.libs.ads.adnets.admob

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Initializes AdMob for the provider: keeps the context the loads and shows use, passes on the
 * user's consent and child-directed status, registers this device as a test device when the
 * configuration puts AdMob in fill test mode, and reports success.
 */
internal class InitWithProviderConfigSubscribe(
    private val provider: AdmobProvider,
    private val adsConfig: AdsConfig,
    private val context: Context,
    private val regulationConsentReader: RegulationConsentReader
) : SingleOnSubscribe<InitializationResult> {

    override fun subscribe(emitter: SingleEmitter<InitializationResult>) {
        provider.log.debug(
            "initWithProviderConfig",
            mapOf("type" to LogType.SETUP, "config" to adsConfig.providersConfiguration.adMobConfig)
        )
        provider.context = context
        provider.gdprConsent = regulationConsentReader.gdprConsent
        provider.coppaStatus = regulationConsentReader.coppaStatus
        if (adsConfig.providersConfiguration.adMobConfig?.testMode == AdsProviderTestMode.FILL) {
            MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration().toBuilder()
                    .setTestDeviceIds(listOf(provider.testDeviceIdProvider.testDeviceId(context))).build()
            )
        }
        MobileAds.initialize(context)
        provider.initialized = true
        emitter.onSuccess(InitializationResultSuccess())
    }
}

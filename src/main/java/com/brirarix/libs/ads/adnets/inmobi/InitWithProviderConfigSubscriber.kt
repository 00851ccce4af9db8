package com.brirarix.libs.ads.adnets.inmobi

import android.content.Context
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Initializes the InMobi SDK for the configured account, then marks the provider initialized,
 * hands it the user's GDPR consent and, with real-time bidding on and an RTB interstitial
 * placement configured, makes the bidding interstitial (which starts fetching its bid). A missing
 * account or a failed start is a fail result, not an error.
 */
internal class InitWithProviderConfigSubscriber(
    private val provider: InmobiProvider,
    private val adsConfig: AdsConfig,
    private val context: Context,
    private val regulationConsentReader: RegulationConsentReader,
    private val realTimeBiddingLogger: RealTimeBiddingLogger
) : SingleOnSubscribe<InitializationResult> {

    override fun subscribe(emitter: SingleEmitter<InitializationResult>) {
        val config = adsConfig.providersConfiguration.inmobiConfig
        provider.log.debug("initWithProviderConfig", mapOf("type" to LogType.SETUP, "config" to config))
        val accountId = config?.accountId ?: ""
        if (config == null || accountId.isEmpty()) {
            emitter.onSuccess(InitializationResultFail("InMobi account id cannot be empty"))
            return
        }
        provider.context = context
        InMobiSdk.init(context, accountId, provider.dependencyFactory.createJSONObject(), SdkInitializationListener { error ->
            if (error != null) {
                emitter.onSuccess(InitializationResultFail("InMobi initialization failed: ${error.message}"))
                return@SdkInitializationListener
            }
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE)
            provider.initialized = true
            provider.gdprConsent = regulationConsentReader.gdprConsent
            if (adsConfig.isRtbEnabled() && config.interstitialPlacement.isNotEmpty()) {
                provider.interstitialRTBHandlers[AdType.INTERSTITIAL] =
                    provider.createRTBHandler(config.interstitialPlacement, AdType.INTERSTITIAL, realTimeBiddingLogger)
            }
            emitter.onSuccess(InitializationResultSuccess())
        })
    }
}

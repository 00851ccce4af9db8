package com.brirarix.libs.ads.core.infrastructure.configuration

import com.qualevio.v1.AdsConfigurationGetReply
import com.qualevio.v1.AdsConfigurationServiceGrpc
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.eldatec.libs.ads.core.domain.configuration.Platform
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.grpc.Deadline
import io.grpc.ManagedChannelBuilder
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import com.eldatec.libs.ads.core.infrastructure.configuration.ConfigurationClientConfig

class GRPCConfigurationClient(
        val config: ConfigurationClientConfig,
        private val requestBuilder: AdsConfigurationRequestBuilder) {

    private var log: Logger = Logger(this, LoggingPackage.NETWORK)
    /**
     * The channel is opened when this client is constructed and is reused for every call. Only the
     * stub is created per request.
     */
    private var managedChannel = ManagedChannelBuilder
            .forAddress(config.url, config.port)
            .build()

    @Suppress("MagicNumber")
    private fun getTimeout(): Deadline {
        // A new Deadline is made on each call, so every request gets a full 15 seconds from when
        // its stub is set up.
        return Deadline.after(15L, TimeUnit.SECONDS)
    }

    fun getAdsConfiguration(): Single<GetAdsConfigurationResponse> {
        return requestBuilder.getAdsConfigurationRequest()
                .map {
                    log.info("calling cads", mapOf("type" to LogType.CADS))
                    log.debug("cads request", mapOf("type" to LogType.CADS, "request" to it))
                    // The blocking stub holds the thread running this map until a reply arrives or
                    // the deadline passes. A gRPC failure thrown here becomes the Single's error.
                    AdsConfigurationServiceGrpc.newBlockingStub(managedChannel)
                            .withDeadline(getTimeout())
                            .getAdsConfiguration(it)
                }
                .map<GetAdsConfigurationResponse> {
                    // The explicit type on map widens the Single to GetAdsConfigurationResponse,
                    // matching the return type.
                    GetAdsConfigurationResponseSuccess(parseGetAdsConfigurationReply(it))
                }
    }

    /**
     * Platform is always ANDROID, whatever the reply carries.
     */
    private fun parseGetAdsConfigurationReply(response: AdsConfigurationGetReply) = AdsConfig(
            response.adsEnabled,
            toAdStatus(response.testModeStatus),
            response.publisherId,
            response.applicationId,
            response.sdkProvider,
            Platform.ANDROID,
            toMediaType(response.mediaTypes),
            toProvidersConfiguration(response.providersList),
            toWaterfallsConfiguration(response.waterfalls),
            toRealTimeBiddingConfiguration(response.realTimeBidding),
            toCrossPromoConfiguration(response.crosspromo),
            toLoggingConfiguration(response.sdkLoggingConfiguration)
    )

}

package com.eldatec.libs.ads.core.infrastructure.configuration

import com.qualevio.v1.AdsConfigurationGetReply
import com.qualevio.v1.AdsConfigurationServiceGrpc
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse
import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.eldatec.libs.ads.core.domain.configuration.Platform
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.grpc.Deadline
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import io.reactivex.Single

import java.util.concurrent.TimeUnit

class GRPCConfigurationClient(
    val config: ConfigurationClientConfig,
    private val requestBuilder: AdsConfigurationRequestBuilder
) {
    private var log: WildlifeLogging = WildlifeLogging(this, LoggingPackage.NETWORK)

    /**
     * Built once per client and reused by every call; nothing shown here shuts it down. Without
     * usePlaintext, gRPC's default TLS transport applies.
     */
    private var managedChannel: ManagedChannel = ManagedChannelBuilder
        .forAddress(config.url, config.port)
        .build()

    /**
     * A new deadline per call: Deadline.after counts from its creation, so a shared one would
     * already be spent for later calls.
     */
    private fun getTimeout(): Deadline = Deadline.after(15, TimeUnit.SECONDS)

    /**
     * Only the success type is built here. Failures from the request build or the gRPC call reach
     * subscribers as Single errors.
     */
    fun getAdsConfiguration(): Single<GetAdsConfigurationResponse> {
        return requestBuilder
            .getAdsConfigurationRequest()
            .map { request ->
                log.info("calling cads", mapOf("type" to LogType.CADS))
                log.debug(
                    "cads request",
                    mapOf(
                        "type" to LogType.CADS,
                        "request" to request
                    )
                )

                // The blocking stub holds the subscribing thread until the reply arrives or the
                // 15-second deadline passes.
                AdsConfigurationServiceGrpc.newBlockingStub(managedChannel)
                    .withDeadline(getTimeout())
                    .getAdsConfiguration(request)
            }
            .map {
                GetAdsConfigurationResponseSuccess(parseGetAdsConfigurationReply(it))
            }
    }

    /**
     * Platform is always ANDROID, whatever the reply contains.
     */
    private fun parseGetAdsConfigurationReply(
        response: AdsConfigurationGetReply
    ): AdsConfig {
        return AdsConfig(
            response.adsEnabled,
            response.testModeStatus.toAdStatus(),
            response.publisherId,
            response.applicationId,
            response.sdkProvider,
            Platform.ANDROID,
            response.mediaTypes.toMediaType(),
            response.providersList.toProvidersConfiguration(),
            response.waterfalls.toWaterfallsConfiguration(),
            response.realTimeBidding.toRealTimeBiddingConfiguration(),
            response.crosspromo.toCrossPromoConfiguration(),
            response.sdkLoggingConfiguration.toLoggingConfiguration()
        )
    }
}

/*
 * Builds campaign attribution, returning null instead of an error when it cannot be built. The
 * make arguments are packed into CampaignAttributionComposerInputs and turned into dependencies by
 * a replaceable factory. Those dependencies go to the constructor with the options, which default
 * to CampaignAttributionOptions() when null. A constructor or factory exception is logged and
 * yields null; otherwise initialize is called and the instance is returned. reset restores the
 * default factory.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.content.Context

import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.campaignattribution.CampaignAttributionOptions
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.singular.Singular
import com.beltatia.platform.api.telemetry.TelemetryMetrics
import com.beltatia.platform.services.campaignattribution.CampaignAttributionDependencies
import com.beltatia.platform.services.campaignattribution.CampaignAttributionImpl
import com.beltatia.platform.utilities.logging.PlatformLogLevel
import com.beltatia.platform.utilities.logging.PlatformLog

internal object CampaignAttributionComposer {
    /**
     * Default factory copies every input field across unchanged, including nulls.
     */
    private val defaultDependencies = { inputs: CampaignAttributionComposerInputs ->
        CampaignAttributionDependencies(
            context = inputs.context,
            identification = inputs.identification,
            networking = inputs.networking,
            singular = inputs.singular,
            analytics = inputs.analytics,
            metrics = inputs.metrics,
            installTimestampOnInit = inputs.installTimestampOnInit,
            legacyInstallAttribution = inputs.legacyInstallAttribution,
        )
    }

    /**
     * Volatile so a replacement set on one thread is visible to make on another; reset restores
     * defaultDependencies.
     */
    @Volatile
    internal var makeDependencies: (CampaignAttributionComposerInputs) -> CampaignAttributionDependencies = defaultDependencies

    fun make(
        context: Context,
        identification: Identification,
        networking: Networking,
        singular: Singular?,
        analytics: Analytics?,
        metrics: TelemetryMetrics?,
        options: CampaignAttributionOptions?,
        installTimestampOnInit: Long?,
        legacyInstallAttribution: String?,
    ): CampaignAttributionImpl? {
        val impl =
            try {
                CampaignAttributionImpl(
                    dependencies =
                        makeDependencies(
                            CampaignAttributionComposerInputs(
                                context = context,
                                identification = identification,
                                networking = networking,
                                singular = singular,
                                analytics = analytics,
                                metrics = metrics,
                                installTimestampOnInit = installTimestampOnInit,
                                legacyInstallAttribution = legacyInstallAttribution,
                            ),
                        ),
                    options = options ?: CampaignAttributionOptions(),
                )
            } catch (error: Exception) {
                // The exception is logged at ERROR with the stack trace, and callers only see
                // null, so the platform runs without this service.
                PlatformLog.log(
                    PlatformLogLevel.ERROR,
                    PlatformService.CAMPAIGN_ATTRIBUTION.rawName,
                    "Campaign Attribution could not be created, so the platform has none.",
                    error,
                )
                return null
            }

        // initialize sits outside the try block, so an exception it throws reaches the caller. Any
        // result it returns is not checked.
        impl.initialize()
        return impl
    }

    internal fun reset() {
        makeDependencies = defaultDependencies
    }
}

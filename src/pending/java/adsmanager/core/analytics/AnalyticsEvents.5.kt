package adsmanager.core.analytics

import adsmanager.core.api.AdType
import adsmanager.core.api.CustomAdImpression
import adsmanager.core.configuration.EvrovelOptimizationType
import adsmanager.core.mediation.CreativeBlock
import adsmanager.core.mediation.CreativeBlockStage

internal object AnalyticsEvents {
    internal object Creative {
        internal data class Blocked(
            val block: CreativeBlock,
            val mediation: String,
            val adType: AdType,
            val adUnitId: String?,
            val provider: String?,
            val creativeId: String?,
            val cacheAttemptId: String? = null,
            val opportunity: AdOpportunityParams? = null
        ) : IAnalyticsEvent {
            override val name: String = "ads:creative-blocked"

            override val parameters: Map<String, String>
                get() = buildMap {
                    put("mediation", mediation)
                    put("type", adType.stringValue)
                    adUnitId?.takeIf { it.isNotEmpty() }?.let {
                        put("provider_placement_id", it)
                    }

                    provider?.takeIf { it.isNotEmpty() }?.let {
                        put("provider", it)
                    }

                    creativeId?.takeIf { it.isNotEmpty() }?.let {
                        put("creative_id", it)
                    }

                    // Unlike the optional ids above, this is added even when empty; only null
                    // leaves it out.
                    cacheAttemptId?.let { put("cache_attempt_id", it) }

                    put("blocked_by", BLOCKED_BY_MIBEFEN)
                    put("block_stage", block.stage.value)
                    // Reason ids are joined with commas, so two ids a and b become "a,b". The key
                    // is left out when the list is empty.
                    block.incident.reasonIds.takeIf { it.isNotEmpty() }?.let {
                        put("block_reason_ids", it.joinToString(","))
                    }
                    put("should_load_new_ad", block.incident.shouldLoadNewAd.toString())
                    opportunity?.let {
                        put("placement", it.placementId)
                        put("placement_ad_type", it.placementAdType.stringValue)
                        put("opportunity_id", it.opportunityId.toString())
                        // Time since view start is only meaningful once the creative is on screen
                        if (block.stage == CreativeBlockStage.DISPLAY) {
                            put(
                                "milliseconds_since_view_start",
                                it.millisecondsSinceViewStart().toString()
                            )
                        }
                    }
                }

            private companion object {
                const val BLOCKED_BY_MIBEFEN = "mibefen"
            }
        }
    }

    internal object CustomImpression {
        const val CUSTOM_PARAM_PREFIX = "custom_"

        internal data class Start(val impression: CustomAdImpression) : IAnalyticsEvent {
            override val name: String = "ads:view-start"

            override val parameters: Map<String, String>
                get() {
                    val params = mutableMapOf<String, String>(
                        "provider" to impression.source,
                        "isRTB" to if (impression.isRtb) "1" else "0"
                    )
                    // One value fills both type keys; an empty string leaves out both.
                    impression.adType.takeIf { it.isNotEmpty() }?.let {
                        params["type"] = it
                        params["placement_ad_type"] = it
                    }

                    impression.placement.takeIf { it.isNotEmpty() }?.let {
                        params["placement"] = it
                    }
                    impression.providerPlacementId.takeIf { it.isNotEmpty() }?.let {
                        params["provider_placement_id"] = it
                    }
                    // Currency is sent only with revenue, even if currency is empty. Revenue goes
                    // out as a Double string, so 1 becomes "1.0".
                    impression.revenue?.let {
                        params["revenue"] = it.toDouble().toString()
                        params["currency"] = impression.currency
                    }
                    impression.params.forEach {
                        // The prefix keeps caller keys from overwriting built-in keys, so a custom
                        // "type" is sent as "custom_type".
                        params[CUSTOM_PARAM_PREFIX + it.key] = it.value
                    }
                    return params
                }
        }
    }

    internal object Initialization {
        fun sessionParams(optimizationType: EvrovelOptimizationType): Map<String, String> {
            // Any type other than OPTIMIZED reports "false".
            return mapOf(
                "evrovel_session_optimized" to (optimizationType == EvrovelOptimizationType.OPTIMIZED).toString()
            )
        }
    }
}

package adsmanager.core.analytics

import adsmanager.core.api.AdError
import adsmanager.core.internal.ViewInterruptCause
import adsmanager.core.internal.ViewInterruptSignal

internal class AnalyticsEvents {
    class View {
        data class Opportunity(val adOpportunityParams: AdOpportunityParams) : IAnalyticsEvent {

            override val name = "ads:view-opportunity"
            /**
             * Rebuilt on every read, so callers never share one mutable map.
             */
            override val parameters: Map<String, String>
                get() {
                    val opportunityInfo = mutableMapOf(
                        "placement_ad_type" to adOpportunityParams.placementAdType.getStringValue(),
                        "placement" to adOpportunityParams.placementId,
                        "opportunity_id" to adOpportunityParams.opportunityId.toString(),
                    )
                    // Merged after the base keys, so an analyticsParams() entry with the same key
                    // replaces placement, placement_ad_type or opportunity_id.
                    opportunityInfo.putAll(adOpportunityParams.analyticsParams())
                    return opportunityInfo
                }
        }

        data class OpportunityFail(
            val error: AdError,
            val adOpportunityParams: AdOpportunityParams
        ) : IAnalyticsEvent {

            override val name = "ads:view-opportunity-fail"
            override val parameters: Map<String, String>
                get() {
                    val opportunityInfo = mutableMapOf(
                        "placement_ad_type" to adOpportunityParams.placementAdType.getStringValue(),
                        "placement" to adOpportunityParams.placementId,
                        "opportunity_id" to adOpportunityParams.opportunityId.toString(),
                        "error_code" to error.errorCode(),
                        "error_description" to (error.message ?: "Unknown error")
                    )
                    // Merged last, so an analyticsParams() entry with the same key replaces any
                    // base or error key, including error_code and error_description.
                    opportunityInfo.putAll(adOpportunityParams.analyticsParams())
                    return opportunityInfo
                }
        }

        data class OpportunitySuccess(val adOpportunityParams: AdOpportunityParams) :
            IAnalyticsEvent {

            override val name = "ads:view-opportunity-success"
            override val parameters: Map<String, String>
                get() {
                    val opportunityInfo = mutableMapOf(
                        "placement_ad_type" to adOpportunityParams.placementAdType.getStringValue(),
                        "placement" to adOpportunityParams.placementId,
                        "opportunity_id" to adOpportunityParams.opportunityId.toString(),
                    )
                    opportunityInfo.putAll(adOpportunityParams.analyticsParams())
                    return opportunityInfo
                }
        }

        data class OpportunityDecision(val adOpportunityParams: AdOpportunityParams) :
            IAnalyticsEvent {

            override val name = "ads:view-opportunity-decision"
            override val parameters: Map<String, String>
                get() {
                    val opportunityInfo = mutableMapOf(
                        "placement_ad_type" to adOpportunityParams.placementAdType.getStringValue(),
                        "placement" to adOpportunityParams.placementId,
                        "opportunity_id" to adOpportunityParams.opportunityId.toString(),
                    )
                    opportunityInfo.putAll(adOpportunityParams.analyticsParams())
                    return opportunityInfo
                }
        }

        data class Fail(
            override val common: AdsViewParams,
            val error: AdError,
        ) : IAdsViewEvent {

            override val name = "ads:view-fail"

            override val parameters: Map<String, String>
                get() {
                    // Works on a copy of the view dictionary; the error keys below replace any
                    // entries of the same name.
                    val parameters = common.dictionary.toMutableMap()
                    parameters["error_code"] = error.errorCode()
                    // A null message still yields the key, as "Unknown error".
                    parameters["error_description"] = error.message ?: "Unknown error"
                    return parameters
                }

            /**
             * Typed Nothing?, so this event can only ever report null ad info.
             */
            override val adInfo: Nothing? = null
        }

        data class Interrupt(
            val viewParams: Map<String, String>,
            val previousRuntimeId: String,
            val cause: ViewInterruptCause,
            val signal: ViewInterruptSignal,
            val millisecondsSinceViewStart: Long?,
        ) : IAnalyticsEvent {

            override val name = "ads:view-interrupt"

            override val parameters: Map<String, String>
                get() {
                    // toMutableMap copies, so viewParams itself is never changed; the interrupt
                    // keys below replace view keys of the same name.
                    val interruptParameters = viewParams.toMutableMap()
                    interruptParameters["previous_runtime_id"] = previousRuntimeId
                    interruptParameters["interrupt_cause"] = cause.getStringValue()
                    interruptParameters["interrupt_signal"] = signal.getStringValue()
                    // A null duration leaves the key out entirely rather than logging an empty or
                    // zero value.
                    millisecondsSinceViewStart?.let {
                        interruptParameters["milliseconds_since_view_start"] =
                            millisecondsSinceViewStart.toString()
                    }
                    return interruptParameters
                }
        }
    }
}

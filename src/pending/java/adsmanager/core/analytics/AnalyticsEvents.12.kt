package adsmanager.core.analytics

import adsmanager.core.mediation.CreativeBlockCause
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.forceclose.ForceCloseSummary

sealed interface IAnalyticsEvent : Loggable {
    val name: String
    val parameters: Map<String, String>
}

typealias RepeatCount = Int

/**
 * Private constructor: this class only namespaces the event types.
 */
class AnalyticsEvents private constructor() {

    sealed interface IAdsOpportunityEvent : IAnalyticsEvent {
        val common: AdOpportunityParams
        override val parameters get() = common.analyticsParams()
    }

    sealed interface IAdsViewEvent : IAnalyticsEvent {
        val common: AdsViewParams
        val adInfo: WildAdInfo
    }

    sealed class View private constructor() {

        data class Start(
            val common: AdOpportunityParams,
            val adInfo: WildAdInfo,
            val multipliers: AdScoreMultipliers
        ) : IAnalyticsEvent {

            override val name get() = "ads:view-start"
            /**
             * Map plus lets later maps replace earlier keys, so multiplier params win over ad info
             * and view params on a clash.
             */
            override val parameters
                get() = common
                    .run { analyticsParams(true) + adInfo.internalParams + getAdsViewParams(adInfo).dictionary }
                    .plus(multipliers.analyticsParams())
        }

        data class Reward(
            override val common: AdsViewParams,

            val millisecondsSinceViewStart: Long,
            override val adInfo: WildAdInfo,
            val forceClose: ForceCloseSummary? = null,
            val creativeClose: CreativeBlockCause? = null,
        ) : IAdsViewEvent {

            override val name get() = "ads:view-reward"

            override val parameters
                get() = common
                    .dictionary
                    .plus(
                        "milliseconds_since_view_start" to millisecondsSinceViewStart.toString()
                    )
                    .plus(adInfo.internalParams)
                    .run {
                        // With no summary only "force_close_shown"="false" is added and
                        // "force_close_clicked" is left out, so consumers must treat a missing
                        // clicked key as no force-close data.
                        forceClose?.run {
                            plus(
                                "force_close_shown" to shown.toString()
                            ).plus(
                                "force_close_clicked" to clicked.toString()
                            )
                        } ?: plus(
                            "force_close_shown" to false.toString()
                        )
                    }
                    .run {
                        // The close reason key is present only when a cause is set; otherwise the
                        // map passes through unchanged.
                        creativeClose?.run {
                            plus(
                                "mibefen_close_reason" to value
                            )
                        } ?: this
                    }
        }

        data class StartDropped(
            val withheld: IAnalyticsEvent,
            val reason: String,
        ) : IAnalyticsEvent {
            override val name = "ads:view-start-dropped"
            /**
             * A "drop_reason" already in the withheld event's parameters is overwritten by this
             * reason.
             */
            override val parameters get() = withheld.parameters + ("drop_reason" to reason)
        }
    }

}

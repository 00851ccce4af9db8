package adsmanager.core.analytics

import adsmanager.core.mediation.CreativeBlockCause
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.forceclose.ForceCloseSummary

class AnalyticsEvents {
    class View {
        data class BannerStart(
            val opportunity: BannerViewOpportunity,
            override val adInfo: WildAdInfo,
            val millisecondsSinceLastBannerImpression: Long? = null,
            val sessionBannerViews: Int,
        ) : IAdsViewEvent {
            /**
             * A bid floor of zero or below is reported as absent rather than as "0.0"; the ceiling
             * is passed through whenever present.
             */
            override val common = AdsViewParams(
                placementName = opportunity.placementName,
                adType = opportunity.adType,
                network = adInfo.adNetworkName,
                adUnitId = adInfo.adUnitId,
                revenue = adInfo.revenue,
                mediationId = adInfo.mediationId.toString(),
                opportunityId = opportunity.id.toString(),
                adFormat = adInfo.reportedAdType,
                creativeId = adInfo.creativeId,
                networkBiddingMinPrice = adInfo.bidFloor?.takeIf { it > 0.0 }?.toString(),
                networkBiddingMaxPrice = adInfo.bidCeiling?.toString(),
            )
            override val name = "ads:view-start"
            /**
             * Rebuilt on every read from a copy of the common dictionary, so the shared params are
             * never mutated.
             */
            override val parameters: Map<String, String>
                get() = common.dictionary.toMutableMap().apply {
                    // Putting internal params after the common ones means any matching key takes
                    // the internal value.
                    putAll(adInfo.internalParams)
                    put("session_banner_views", sessionBannerViews.toString())
                    // The key is omitted entirely when null rather than sent empty.
                    millisecondsSinceLastBannerImpression?.let {
                        put("milliseconds_since_last_banner_impression", it.toString())
                    }
                }
        }

        /**
         * Logged when a shown ad has been clicked.
         */
        data class Click(
            override val common: AdsViewParams,
            override val adInfo: WildAdInfo,
        ) : IAdsViewEvent {
            override val name: String = "ads:view-click"
            override val parameters: Map<String, String>
                get() {
                    return common.dictionary.toMutableMap().apply {
                        putAll(adInfo.internalParams)
                    }
                }
        }

        /**
         * Logged when an ad has been closed
         *
         * An ad being closed indicates that it has reported it has finished and
         * should stop being visible.
         */
        data class Close(
            override val common: AdsViewParams,
            val millisecondsSinceViewStart: Long,
            override val adInfo: WildAdInfo,
            val forceClose: ForceCloseSummary? = null,
            /*
             * Set when the creative was closed because of a creative-block cause;
             * reported as `mibefen_close_reason`.
             */
            val creativeClose: CreativeBlockCause? = null,
        ) : IAdsViewEvent {
            override val name: String = "ads:view-close"
            override val parameters: Map<String, String>
                get() {
                    return common.dictionary.toMutableMap().apply {
                        put("milliseconds_since_view_start", millisecondsSinceViewStart.toString())
                        putAll(adInfo.internalParams)

                        // force_close_shown is always present, so a missing summary still reads as
                        // "false"; clicked and delay appear only with a summary.
                        if (forceClose != null) {
                            put("force_close_shown", forceClose.shown.toString())
                            put("force_close_clicked", forceClose.clicked.toString())
                            put("force_close_delay_seconds", forceClose.delaySeconds.toString())
                        } else {
                            put("force_close_shown", false.toString())
                        }

                        // The reason key appears only when a creative-block cause is set.
                        creativeClose?.let { put("mibefen_close_reason", it.value) }
                    }
                }
        }

        /**
         * Logged when an ad has been displayed
         */
        data class Display(
            val common: AdOpportunityParams,
            val adInfo: WildAdInfo,
            val multipliers: AdScoreMultipliers,
        ) : IAnalyticsEvent {
            override val name: String = "ads:view-display"
            override val parameters: Map<String, String>
                get() {
                    // Later maps win on key collisions: view params override internal params, and
                    // multipliers override both and the session params.
                    return common.analyticsParams(
                        includeSessionProperties = true,
                    ).toMutableMap().apply {
                        putAll(adInfo.internalParams)
                        putAll(common.getAdsViewParams(adInfo).dictionary)
                        putAll(multipliers.analyticsParams())
                    }
                }

        }
    }
}

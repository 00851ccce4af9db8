package adsmanager.core.analytics

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.mediation.WildAdInfo
import java.util.UUID
import kotlin.time.Duration

object AnalyticsEvents {
    object HistoryEngagement {
        data class Tap(
            val hasRewardedButtons: Boolean? = null
        ) : IAnalyticsEvent {
            override val name: String = "history:engagement-tap"
            override fun getParameters(): Map<String, String> {
                // When hasRewardedButtons is null the key is left out entirely and the map is
                // empty; no "null" value is sent.
                return hasRewardedButtons?.let {
                    mapOf("has_rewarded_buttons" to it.toString())
                } ?: mapOf()
            }
        }
    }

    object Onboarding {
        data class Skip(
            val hasRewardedButtons: Boolean,
            val opportunityId: UUID,
        ) : IAnalyticsEvent {
            override val name: String = "onboarding:skip"
            override fun getParameters(): Map<String, String> = mapOf(
                "has_rewarded_buttons" to hasRewardedButtons.toString(),
                "opportunity_id" to opportunityId.toString(),
            )
        }
    }

    object AppStartFile {
        // "app_start_{format}"
        data class Start(
            val format: Format,
        ) : IAnalyticsEvent {
            /**
             * The name is computed from format's toString() on every read. Renaming a Format value
             * changes the reported event name.
             */
            override val name: String
                get() = "app_start_$format"

            override fun getParameters(): Map<String, String> = emptyMap()
        }
    }

    object RewardedButtonQuestion {
        object Click {
            data class IDontGetIt(override val common: ContentRequest) :
                IAnalyticsEvent, IContentRequestEvent {
                override val name: String = "ads:rewarded-button-question-click-dont-get-this"
            }

            data class WatchVideo(override val common: ContentRequest) :
                IAnalyticsEvent, IContentRequestEvent {
                override val name: String = "ads:rewarded-button-question-click-watch-video"
            }
        }

        data class View(
            val pageName: String,
            val badAnswers: Int? = null,
        ) : IAnalyticsEvent {
            override val name: String = "ads:rewarded-button-question-view"
            override fun getParameters(): Map<String, String> {
                return mapOf(
                    "page_name" to pageName,
                    "bad_answers" to (badAnswers?.toString() ?: "null"),
                )
            }
        }
    }

    object UserConsent {
        data class Update(val hasConsent: Boolean, val changed: Boolean) : IAnalyticsEvent {
            override val name: String = "ads:user-consent-update"
            override fun getParameters(): Map<String, String> =
                mapOf("user_consent" to hasConsent.toString(), "consent_changed" to changed.toString())
        }
    }

    object Ads {
        data class Request(
            override val common: AdsRequestParams,
        ) : IAnalyticsEvent, IAdsRequestEvent {
            override val name: String = "ads:request"
            /**
             * The request parameters are passed on as they are, with no extra keys.
             */
            override fun getParameters(): Map<String, String> = common.dictionary
        }

        data class Load(
            val placement: String,
            val adType: AdType,
            val latency: Duration,
        ) : IAnalyticsEvent {
            override val name: String = "ads:load"
            override fun getParameters(): Map<String, String> = mapOf(
                "placement" to placement,
                "ad_type" to adType.toString(),
                "latency" to latency.inWholeSeconds.toString(),
            )
        }

        data class StartFile(
            override val common: AdsViewParams,
            override val adInfo: WildAdInfo? = null,
            val startFormat: Format,
            val purpose: StartFilePurpose,
        ) : IAdsViewEvent {
            /**
             * The name is a getter built from startFormat's toString(), so it is recomputed on
             * every read. This event and AppStartFile.Start produce the same "app_start_…" names
             * for the same format, so the two can only be told apart by the extra parameters sent
             * here.
             */
            override val name: String
                get() = "app_start_$startFormat"

            override fun getParameters(): Map<String, String> =
                common.dictionary.toMutableMap().apply {
                    put("purpose", purpose.toString())
                }
        }
    }

    object Button {
        data class Tap(
            val buttonName: String,
        ) : IAnalyticsEvent {
            override fun getParameters(): Map<String, String> = mapOf(
                "button_name" to buttonName,
            )

            override val name: String = "button-tap"
        }
    }

    object PayButton {
        data class Tap(
            val screen: String,
            val block: String,
        ) : IAnalyticsEvent {
            override val name: String = "pay_button-tap"
            override fun getParameters(): Map<String, String> = mapOf(
                "screen" to screen,
                "block" to block,
            )
        }
    }

    object DialogView {
        data class View(
            val dialogName: String,
            val screen: String,
        ) : IAnalyticsEvent {
            override val name: String = "dialog-view"
            override fun getParameters(): Map<String, String> = mapOf(
                "dialog_name" to dialogName,
                "screen" to screen,
            )
        }

        data class Close(
            val dialogName: String,
            val screen: String,
        ) : IAnalyticsEvent {
            override val name: String = "dialog-close"
            override fun getParameters(): Map<String, String> = mapOf(
                "dialog_name" to dialogName,
                "screen" to screen,
            )
        }
    }

    object RewardedInterstitial {
        data class AdPlay(val placement: String, val opportunityId: UUID) : IAnalyticsEvent {
            override val name: String = "ads:rewarded-interstitial"
            override fun getParameters(): Map<String, String> = mapOf(
                "placement" to placement,
                "opportunity_id" to opportunityId.toString(),
            )
        }
    }
    object RewardedButtonView {
        data class Fail(val placement: String, val opportunityId: UUID, val error: AdError) :
            IAnalyticsEvent {
            override val name: String = "ads:rewarded-button-view-fail"
            override fun getParameters(): Map<String, String> = mapOf(
                "placement" to placement,
                "opportunity_id" to opportunityId.toString(),
                "error_code" to error.errorCode(),
                "error_description" to (error.message ?: "Unknown error"),
            )
        }

        data class Opportunity(val placement: String, val opportunityId: UUID) : IAnalyticsEvent {
            override val name: String = "ads:rewarded-button-view-opportunity"
            override fun getParameters(): Map<String, String> = mapOf(
                "placement" to placement,
                "opportunity_id" to opportunityId.toString(),
            )
        }

        data class Start(val placement: String, val opportunityId: UUID) : IAnalyticsEvent {
            override val name: String = "ads:rewarded-button-view-start"
            override fun getParameters(): Map<String, String> = mapOf(
                "placement" to placement,
                "opportunity_id" to opportunityId.toString(),
            )
        }
    }

    object View {
        data class Attempt(
            override val common: AdsViewParams,
            override val adInfo: WildAdInfo? = null,
        ) : IAdsViewEvent {
            override val name: String = "ads:view-attempt"
            /**
             * Only the common dictionary is sent; adInfo is not added to the parameters here.
             */
            override fun getParameters(): Map<String, String> = common.dictionary
        }

        data class BannerDisplay(
            val opportunity: BannerViewOpportunity,
            override val adInfo: WildAdInfo,
        ) : IAdsViewEvent {
            override val name: String = "ads:view-display"
            /**
             * These are positional arguments, so their order must match the AdsViewParams
             * constructor. The value is built once when the event is created. The ids are turned
             * into strings first.
             */
            override val common: AdsViewParams = AdsViewParams(
                opportunity.placementName,
                opportunity.adType,
                adInfo.adNetworkName,
                adInfo.adUnitId,
                adInfo.revenue,
                adInfo.mediationId.toString(),
                opportunity.id.toString(),
                adInfo.adType,
                adInfo.creativeId,
            )

            override fun getParameters(): Map<String, String> {
                return common.dictionary.toMutableMap().apply {
                    // internalParams are added after the common fields, so on a key clash the ad
                    // info value wins over the common dictionary.
                    putAll(adInfo.internalParams)
                }
            }
        }
    }
}

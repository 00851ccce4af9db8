package adsmanager.core.analytics

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.mediation.WildAdInfo
import java.util.UUID
import kotlin.time.Duration

object AnalyticsEvents {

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

}

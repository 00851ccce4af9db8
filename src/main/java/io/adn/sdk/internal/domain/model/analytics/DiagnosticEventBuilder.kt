/*
 * Collects diagnostic context for one analytics event and turns it into a DiagnosticEvent. Each
 * subclass fixes the event type, and some seed tags when they are built from a scene, a media
 * asset or a scene type. Callers then fill session, placement and bid fields through updateData,
 * add error or privacy tags, and call build with a name made by name(). build copies only the
 * scalar fields; tags are not read there, so the caller passes its own debugData.
 */
package io.adn.sdk.internal.domain.model.analytics

import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.error.AdJsonParseException
import io.adn.sdk.internal.domain.model.ad.BidExtra
import io.adn.sdk.internal.domain.model.ad.FileResource
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.HtmlContent
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.config.TcfMode
import io.adn.sdk.internal.domain.model.privacy.PrivacyInfo
import io.adn.sdk.publisher.AdnAdPlacement
import io.bidmachine.nativead.AssetLoader

internal sealed class DiagnosticEventBuilder(internal val eventType: DiagnosticEventType) {

    /**
     * Insertion-ordered, so tags keep the order they were added in. A repeated key overwrites the
     * earlier value, and values may be null.
     */
    internal val tags: LinkedHashMap<String, Any?> = LinkedHashMap()

    internal var campaignId: String? = null
    internal var bidId : String?= null

    internal var sdkInitDate : String? = null
    internal var sdkSessionId : String? = null
    internal var extraInitDebug : String? = null
    internal var adPlacement: String? = null
    internal var startTime: Long? = null

    /**
     * Reads the cache's fields through nullable casts. A null field gives null, and a field
     * holding another type makes the cast throw ClassCastException.
     */
    fun updateData(diagnosticAdCache: AssetLoader) {
        // Bid data is only overwritten when the cache holds request parameters
        (diagnosticAdCache.adRequestParameters as BidExtra?)?.let {
            this.bidId = it.bidId
            this.campaignId = it.campaignId
        }
        // Unlike the bid data, these assignments run on every call and replace earlier values,
        // even with null.
        this.sdkInitDate = diagnosticAdCache.callback as String?
        this.sdkSessionId = diagnosticAdCache.nativeData as String?
        this.extraInitDebug = diagnosticAdCache.pendingTasks as String?
        this.adPlacement = (diagnosticAdCache.assetsHolder as AdnAdPlacement?)?.value
        // These go into tags rather than fields, so they reach an event only if the caller puts
        // them in debugData.
        this.tags["show_started"] = diagnosticAdCache.nativeMediaData as String?
        this.tags["scene_expected_count"] =
            diagnosticAdCache.`repository$delegate` as Int?
    }

    /**
     * Starts at None; nothing in this class changes it.
     */
    var reportState: DiagnosticReportState = DiagnosticReportState.None

    /**
     * Uses the current field values only; bidId and campaignId stay null unless updateData found
     * request parameters.
     */
    fun build(name: String, debugData: Map<String, Any?>): DiagnosticEvent {
        return DiagnosticEvent(
            name,
            sdkSessionId,
            sdkInitDate,
            extraInitDebug,
            adPlacement,
            debugData,
            bidId,
            campaignId
        )
    }

    companion object {
        /**
         * Maps a fullscreen scene to tag values. asset_url comes from the scene's own url, or from
         * the HTML content url, and is null for any other HtmlContent kind.
         */
        internal fun diagnosticInfo(scene: FullscreenAdScene) = with(scene) { mapOf(
            "scene_index" to index,
            "asset_id" to id,
            "asset_url" to when (val scene = this) {
                is FullscreenAdScene.Video -> scene.url
                is FullscreenAdScene.Image -> scene.url
                is FullscreenAdScene.Html -> when (val content = scene.content) {
                    is HtmlContent.Downloadable -> content.url
                    is HtmlContent.NonDownloadable -> content.url
                    else -> null
                }
            },
            "scene_type" to creativeAnalyticsType(this),
            "delivery_mode" to deliveryAnalyticsMode(this),
        ) }

        /**
         * Accepts null media, which gives a map with scene_index 0 and null for every other value.
         * Native media is always reported as scene 0.
         */
        internal fun diagnosticInfo(media: NativeAdAsset.Media?) = with(media) { mapOf(
            "scene_index" to 0,
            "asset_id" to this?.id,
            "asset_url" to this?.url,
            "scene_type" to when (this) {
                is NativeAdAsset.Media.Image -> "image"
                is NativeAdAsset.Media.Video -> "video"
                else -> null
            },
            "delivery_mode" to when (val resource = (this as? NativeAdAsset.Media.Video)?.resource) {
                is FileResource.Local -> "download"
                is FileResource.Streaming -> "streaming"
                // Reached for images and null media, because the safe cast yields null for
                // anything but video.
                null -> null
            },
            "is_cached" to this?.resource?.fromCache
        ) }

        /**
         * Joins the parts with an underscore; a null suffix is concatenated as the text null, so
         * value X gives X_null.
         */
        fun name(type: DiagnosticEventType, suffix: String?): String {
            return type.value + "_" + suffix
        }

        /**
         * Fills error tags from the exception. debug_data is written only for JSON parse failures;
         * otherwise any earlier debug_data is left in place.
         */
        internal fun LinkedHashMap<String, Any?>.putTagsError(
            exception: AdException
        ) {
            this["error_name"] = exception.error.value
            this["error_description"] = exception.message
            if (exception is AdJsonParseException) {
                this["debug_data"] = exception.payload
            }
        }
    }

    internal class AdLoading : DiagnosticEventBuilder(DiagnosticEventType.AdLoading) {

    }

    internal class NativeAdShow(mainAsset: NativeAdAsset.Media) :
        DiagnosticEventBuilder(DiagnosticEventType.AdShow) {
        /**
         * Starts empty and holds seconds as Double, whereas the fullscreen variant uses Int.
         */
        val bufferingPositionsSec = ArrayList<Double>()

        init {
            // Seeds tags before any caller writes, so later writes with the same keys override
            // these.
            tags.putAll(diagnosticInfo(mainAsset))
        }
    }

    internal class FullscreenSceneShow(
        scene: FullscreenAdScene
    ) : DiagnosticEventBuilder(DiagnosticEventType.SceneShow) {
        val bufferingPositionsSec = ArrayList<Int>()

        init {
            tags.putAll(diagnosticInfo(scene))
        }
    }

    /**
     * Each constructor picks the event type: an explicit one, OmidSession with a scene_type tag,
     * or AdTokenGeneration.
     */
    internal class AdRequest : DiagnosticEventBuilder {
        constructor(type: DiagnosticEventType) : super(type)

        constructor(sceneType: String?) : super(DiagnosticEventType.OmidSession) {
            tags["scene_type"] = sceneType
        }

        constructor() : super(DiagnosticEventType.AdTokenGeneration) {

        }

        /**
         * Writes five privacy tags; calling it again overwrites them.
         */
        fun updatePrivacyProprieties(tcfMode: TcfMode, info: PrivacyInfo) {
            tags["tcf_mode"] = tcfMode.key
            tags["tcf_purpose_consents"] = info.tcfPurposeConsents
            tags["us_privacy_string"] = info.gppString
            tags["gdpr_consent"] = info.hasUserConsent
            tags["do_not_sell"] = info.doNotSell
        }
    }
}

/*
 * Builds a bid request for an ad placement, sends it through the remote data source and turns the
 * returned bid payload into a domain BidResponse. fetchBidFromNetwork gathers the bid token and
 * the device, app, language and privacy data into an AdRequestBody, then returns the first bid's
 * payload string. parseBidPayload takes such a string, decodes it with the parser's JSON instance
 * and maps its short-coded fields into ad, promoted-app, orientation and extra models. Each
 * creative entry is mapped by toAdCreativeConfig, which fills a default for every missing or
 * unreadable field. Both suspend functions switch to the IO dispatcher before doing any work.
 */
package io.adn.sdk.internal.data.repository

import android.graphics.Color
import coil.ImageLoaders
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.data.api.local.AppInfoDataSource
import io.adn.sdk.internal.data.api.local.PrivacyDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.dto.AdRequestBody
import io.adn.sdk.internal.data.dto.AppInfoDto
import io.adn.sdk.internal.data.dto.BidResponseDto
import io.adn.sdk.internal.data.dto.CreativeConfigDto
import io.adn.sdk.internal.data.dto.DeviceInfoDto
import io.adn.sdk.internal.data.dto.ImpressionDto
import io.adn.sdk.internal.data.dto.NativeDto
import io.adn.sdk.internal.data.dto.PromotedAppDto
import io.adn.sdk.internal.data.dto.RegsDto
import io.adn.sdk.internal.data.dto.RegsExtDto
import io.adn.sdk.internal.data.dto.UserDataDto
import io.adn.sdk.internal.data.dto.UserDto
import io.adn.sdk.internal.data.dto.VideoDto
import io.adn.sdk.internal.data.parser.AdJsonParser
import io.adn.sdk.internal.domain.constants.LayoutConfigDefaults
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.error.AdJsonParseException
import io.adn.sdk.internal.domain.model.ad.AdBubbleConfig
import io.adn.sdk.internal.domain.model.ad.AdCloseConfig
import io.adn.sdk.internal.domain.model.ad.AdConfig
import io.adn.sdk.internal.domain.model.ad.AdCreativeConfig
import io.adn.sdk.internal.domain.model.ad.AdCtaConfig
import io.adn.sdk.internal.domain.model.ad.AdMuteConfig
import io.adn.sdk.internal.domain.model.ad.AdOrientation
import io.adn.sdk.internal.domain.model.ad.AdPrivacyConfig
import io.adn.sdk.internal.domain.model.ad.AdProgressConfig
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.domain.model.ad.AdStoreConfig
import io.adn.sdk.internal.domain.model.ad.BidExtra
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.DisplayMode
import io.adn.sdk.internal.domain.model.ad.LoadingStrategy
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import io.adn.sdk.internal.domain.model.ui.BubbleAnimation
import io.adn.sdk.internal.domain.model.ui.BubbleTemplate
import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.internal.domain.model.ui.LayoutPosition
import io.adn.sdk.publisher.AdnAdPlacement
import io.bidmachine.l
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no mutable state beyond its collaborators, so the two methods can be called independently;
 * the string returned by fetchBidFromNetwork is the expected input of parseBidPayload.
 */
internal class BidFetcherRepositoryImpl(
    private val remoteDataSource: RemoteDataSource,
    private val adRequestBodyBuilder: l,
    private val adJsonParser: AdJsonParser,
    private val bidTokenRepository: BidTokenRepositoryImpl
) {
    /**
     * Fixed to Dispatchers.IO rather than injected, so the token, network and decoding work of
     * both methods runs there.
     */
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    suspend fun fetchBidFromNetwork(placement: AdnAdPlacement): String? = withContext(ioDispatcher) {
        val bidToken = bidTokenRepository.buildBidToken(placement)
        // The builder's fields are cast with as, so a value of another type fails the call with
        // ClassCastException before any request is sent.
        val systemInfo = adRequestBodyBuilder.eventTracker as SystemInfoDataSource
        val screenSize = systemInfo.screenSize()
        val appInfo = adRequestBodyBuilder.trackEventInfoHolders as AppInfoDataSource
        // Uses the first configured locale's toString; a missing locale, or any exception while
        // reading the configuration, yields an empty string.
        val language = runCatching {
            systemInfo.context.resources.configuration.locales.get(0)?.toString() ?: ""
        }.getOrDefault("")
        // 5 when the smaller screen side is at least 600dp, 4 otherwise
        val deviceType = if (minOf(screenSize.widthDp, screenSize.heightDp) >= 600) 5 else 4
        // A null manufacturer is sent as an empty string; the other fields are passed as read.
        val deviceInfo = DeviceInfoDto(
            osv = systemInfo.osVersion,
            type = deviceType,
            make = systemInfo.manufacturer ?: "",
            model = systemInfo.model,
            language = language
        )
        val privacyInfo = (adRequestBodyBuilder.a_4 as PrivacyDataSource).cached
        // 1 when consent is missing or the user opted out of data sale
        val regs = RegsDto(RegsExtDto(if (privacyInfo.hasUserConsent && !privacyInfo.doNotSell) 0 else 1))
        // Only rewarded and interstitial placements ask for video, as mp4 sized to the screen in
        // dp; other placements send null.
        val video = when (placement) {
            AdnAdPlacement.REWARDED, AdnAdPlacement.INTERSTITIAL ->
                VideoDto(listOf("video/mp4"), screenSize.widthDp, screenSize.heightDp)
            else -> null
        }
        // A native object is attached only for the native placement, so NATIVE gets video null
        // plus a NativeDto, while any placement other than the three named carries neither.
        val nativeAd = if (placement == AdnAdPlacement.NATIVE) NativeDto() else null
        // The last impression argument is 1 only for rewarded placements and 0 for all others.
        val impression = ImpressionDto(video, nativeAd, if (placement == AdnAdPlacement.REWARDED) 1 else 0)
        // Each call generates a new random request id; the bid token goes in as the only user data
        // entry.
        val adRequest = AdRequestBody(
            randomUUID(),
            AppInfoDto(appInfo.appBundleId, appInfo.appVersion),
            deviceInfo,
            regs,
            listOf(impression),
            UserDto(listOf(UserDataDto(bidToken)))
        )
        // Takes the first bid of the first seat bid; an empty seat bid or bid list, or a missing
        // payload, returns null instead of throwing, while errors from fetchAd itself propagate to
        // the caller.
        remoteDataSource.fetchAd(adRequest).seatBid.firstOrNull()?.bids?.firstOrNull()?.bidPayload
    }

    /**
     * A null or empty payload is rejected with AdException(BadRequest) before decoding. Any
     * decoding failure is rethrown as AdJsonParseException with the error message and the raw
     * payload, so malformed JSON surfaces as one exception type.
     */
    suspend fun parseBidPayload(bidPayload: String?, placement: AdnAdPlacement): BidResponse = withContext(ioDispatcher) {
        if (bidPayload.isNullOrEmpty()) throw AdException(AdError.BadRequest, null)
        val adJson = runCatching {
            adJsonParser.json.decodeFromString(BidResponseDto.serializer(), bidPayload)
        }.getOrElse {
            throw AdJsonParseException(it.message, bidPayload)
        }

        // A missing adc block or creative list gives an empty list; each creative gets its
        // position in the list as index, which toAdCreativeConfig uses to choose defaults for the
        // first creative.
        val creativesDto = adJson.adc?.s ?: emptyList()
        val parsedCreatives = creativesDto.mapIndexed { index, cfg -> cfg.toAdCreativeConfig(index, placement, adJson.promotedApp) }
        // The end-card mode arrives as a string code; a missing code or any code other than "0",
        // "1" or "2" falls back to the layout default.
        val endCardDisplay = when (adJson.adc?.ecdm) {
            "0" -> DisplayMode.Overlay
            "1" -> DisplayMode.Push
            "2" -> DisplayMode.BlurOverlay
            else -> null
        }
        // The creatives are copied into a new ArrayList; keepScreenOn and adRestoreEnabled become
        // false when the value is absent or mapBoolean yields null.
        val endCardCfg = AdConfig(
            creativesConfig = ArrayList(parsedCreatives),
            endCardDisplayMode = endCardDisplay ?: LayoutConfigDefaults.END_CARD_DISPLAY_MODE,
            keepScreenOn = ImageLoaders.mapBoolean(adJson.adc?.kso) ?: false,
            adRestoreEnabled = ImageLoaders.mapBoolean(adJson.adc?.acre) ?: false
        )
        // A promoted app is built only when it has a name or an icon, so one with just a
        // description becomes null; a null or blank description is replaced by "Sponsored".
        val promotedAppModel = adJson.promotedApp
            ?.takeIf { it.name != null || it.icon != null }
            ?.let {
                AdPromotedApp(
                    iconUrl = it.icon,
                    name = it.name,
                    description = it.description?.takeIf { desc -> desc.isNotBlank() } ?: "Sponsored"
                )
            }
        // Orientation stays null for a missing or unknown code, unlike most fields here, which get
        // defaults.
        val orientationModel = when (adJson.sor) {
            "0" -> AdOrientation.Portrait
            "1" -> AdOrientation.Landscape
            else -> null
        }
        // Carries the bid's id, bi, price, crid and cid through unchanged.
        val bidExtra = BidExtra(
            adJson.id,
            adJson.bi,
            adJson.price,
            adJson.crid,
            adJson.cid
        )
        // adm is passed through as decoded, and the placement is the caller's, not read from the
        // payload.
        BidResponse(
            placement = placement,
            adm = adJson.adm,
            adConfig = endCardCfg,
            promotedApp = promotedAppModel,
            orientation = orientationModel,
            extras = bidExtra
        )
    }
}

/**
 * A creative's layout config from its entry in the bid; a value the entry leaves out, or one that can't be
 * read, gets its default.
 */
internal fun CreativeConfigDto.toAdCreativeConfig(index: Int, placement: AdnAdPlacement, promotedApp: PromotedAppDto?): AdCreativeConfig {
    // Used only when cbde is absent or not an integer: for a rewarded placement, index 0 with cbde
    // "x" gets 15 and index 1 gets 5, and every other placement gets 5.
    val defaultCloseDelay = if (index == 0 && placement == AdnAdPlacement.REWARDED) 15 else 5
    // Texts come from the promoted app when non-empty, else "Google Play" for close and "Install"
    // for the CTA; bubble text falls back only on null, so an empty bubbleText is kept. Mute and
    // privacy are always enabled. The store overlay parses skbdd as a double, using -1.0 when it
    // is missing or unparseable, and its third flag is true only for a value of 0 or more: "2.5"
    // gives 2.5 and true, "abc" gives -1.0 and false.
    return AdCreativeConfig(
        index = index,
        autoCloseEnabled = ImageLoaders.mapBoolean(ac) ?: true,
        closeConfig = AdCloseConfig(
            type = when (cbt) {
                "0" -> CloseButtonType.ProgressbarWithClose
                "1" -> CloseButtonType.CountdownWithClose
                "2" -> CloseButtonType.SimpleCross
                "3" -> CloseButtonType.GoToStore
                else -> LayoutConfigDefaults.CLOSE_TYPE
            },
            delay = cbde?.toIntOrNull() ?: defaultCloseDelay,
            clickableRatio = cbcr?.toFloatOrNull() ?: 1F,
            text = promotedApp?.closeButtonText?.takeIf { it.isNotEmpty() } ?: "Google Play",
            position = ImageLoaders.mapPosition(cbp) ?: LayoutConfigDefaults.CLOSE_POSITION,
            size = ImageLoaders.mapSize(cbs) ?: 26,
            color = ImageLoaders.mapColor(cbc) ?: Color.BLACK,
        ),
        muteConfig = AdMuteConfig(
            enabled = true,
            position = ImageLoaders.mapPosition(mbp) ?: LayoutConfigDefaults.MUTE_POSITION,
            size = ImageLoaders.mapSize(mbs) ?: 26,
            color = ImageLoaders.mapColor(mbc) ?: Color.BLACK,
        ),
        privacyConfig = AdPrivacyConfig(
            enabled = true,
            position = ImageLoaders.mapPosition(prbp) ?: LayoutConfigDefaults.PRIVACY_POSITION,
            size = ImageLoaders.mapSize(prbs) ?: 22,
            color = ImageLoaders.mapColor(prbc) ?: Color.BLACK,
        ),
        ctaConfig = AdCtaConfig(
            enabled = ImageLoaders.mapBoolean(ctabe) ?: false,
            text = promotedApp?.ctaText?.takeIf { it.isNotEmpty() } ?: "Install",
            textColor = ImageLoaders.mapColor(ctatc) ?: Color.WHITE,
            position = ImageLoaders.mapPosition(ctabp) ?: LayoutConfigDefaults.CTA_POSITION,
            size = ImageLoaders.mapSize(ctabs) ?: 22,
            color = ImageLoaders.mapColor(ctabc) ?: -12417548,
        ),
        storeOverlayConfig = AdStoreConfig(
            skbdd?.toDoubleOrNull() ?: -1.0,
            ImageLoaders.mapBoolean(skbs) ?: true,
            (skbdd?.toDoubleOrNull() ?: -1.0) >= 0.0,
        ),
        redirectionStrategy = when (rs) {
            "0" -> RedirectionStrategy.KeepAll
            "1" -> RedirectionStrategy.OnlyClick
            "2" -> RedirectionStrategy.DisableAll
            else -> LayoutConfigDefaults.REDIRECTION_STRATEGY
        },
        loadingStrategy = when {
            // Creatives after the first are always DownloadOnly. For the first, als "0" means
            // DownloadAndPreload and "1" DownloadOnly; any other value yields null, which the
            // trailing elvis turns into DownloadAndPreload, so that fallback only matters for
            // index 0.
            index != 0 -> LoadingStrategy.DownloadOnly
            else -> when (als) {
                "0" -> LoadingStrategy.DownloadAndPreload
                "1" -> LoadingStrategy.DownloadOnly
                else -> null
            }
        } ?: if (index == 0) LoadingStrategy.DownloadAndPreload else LoadingStrategy.DownloadOnly,
        bubbleOverlayConfig = AdBubbleConfig(
            color = ImageLoaders.mapColor(bbc) ?: -12417548,
            textColor = ImageLoaders.mapColor(btc) ?: Color.WHITE,
            ctaColor = ImageLoaders.mapColor(bctac) ?: Color.WHITE,
            ctaTextColor = ImageLoaders.mapColor(bctatc) ?: -12417548,
            enabled = ImageLoaders.mapBoolean(bce) ?: false,
            template = when (bt) {
                "0" -> BubbleTemplate.Card
                "1" -> BubbleTemplate.Pill
                else -> null
            } ?: LayoutConfigDefaults.BUBBLE_OVERLAY_TEMPLATE,
            animation = when (ba) {
                "0" -> BubbleAnimation.None
                "1" -> BubbleAnimation.Float
                "2" -> BubbleAnimation.Pulse
                else -> null
            } ?: LayoutConfigDefaults.BUBBLE_OVERLAY_ANIMATION,
            text = promotedApp?.bubbleText ?: "Ready to level up?",
        ),
        progressbarConfig = AdProgressConfig(
            enabled = ImageLoaders.mapBoolean(pbe) ?: true,
            position = when (pbp) {
                "0" -> LayoutPosition.TopLeft
                "1" -> LayoutPosition.BottomLeft
                else -> null
            } ?: LayoutConfigDefaults.PROGRESS_BAR_POSITION,
            color = ImageLoaders.mapColor(pbc) ?: Color.RED,
        ),
        loadingCardEnabled = ImageLoaders.mapBoolean(lce) ?: false
    )
}

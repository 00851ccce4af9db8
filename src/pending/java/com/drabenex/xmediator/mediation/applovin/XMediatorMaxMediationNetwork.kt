/*
 * Connects an ad SDK to the mediator's mediation and client-bidding contracts. initialize and
 * isInitialized both check the params, set the global logging flags from which keys are present,
 * and then configure or start the SDK through MaxInitializer. The three bidder factories build a
 * bid request and wrap it in a cached ad. The matching create*Adapter factories accept a cached ad
 * of that same type under the "cached_ad" key and wrap it in an adapter. The companion holds the
 * application context and a weak reference to the activity, and every instance shares them.
 * Because applicationContext is lateinit, initialize or isInitialized must run before
 * createBannerBidderAdapter needs it as a fallback.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.internal.BannerAdWrapper
import com.drabenex.xmediator.mediation.applovin.internal.BannerAdapterWrapper
import com.drabenex.xmediator.mediation.applovin.internal.BannerBidderRequest
import com.drabenex.xmediator.mediation.applovin.internal.BidderAdapterResult
import com.drabenex.xmediator.mediation.applovin.internal.CachedBannerAd
import com.drabenex.xmediator.mediation.applovin.internal.CachedInterstitialAd
import com.drabenex.xmediator.mediation.applovin.internal.CachedRewardedAd
import com.drabenex.xmediator.mediation.applovin.internal.InterstitialAdWrapper
import com.drabenex.xmediator.mediation.applovin.internal.InterstitialAdapterWrapper
import com.drabenex.xmediator.mediation.applovin.internal.InterstitialBidderRequest
import com.drabenex.xmediator.mediation.applovin.internal.LogTags
import com.drabenex.xmediator.mediation.applovin.internal.MaxAdapterConfiguration
import com.drabenex.xmediator.mediation.applovin.internal.MaxInitializer
import com.drabenex.xmediator.mediation.applovin.internal.MaxLoggingFlags
import com.drabenex.xmediator.mediation.applovin.internal.RewardedAdWrapper
import com.drabenex.xmediator.mediation.applovin.internal.RewardedAdapterWrapper
import com.drabenex.xmediator.mediation.applovin.internal.RewardedBidderRequest
import java.lang.ref.WeakReference

/**
 * AppLovin MAX MediationNetwork implementation for X-Mediator.
 */
class XMediatorMaxMediationNetwork : ClientBidderNetwork,
    MediationNetwork {

    /**
     * Steps run in this order: parse the config and install it, validate the params, set the
     * flags, unwrap the config, then initialize the adapter. A validation error returns before
     * activityRef or the flags change. A parse error returns only after both have been set.
     */
    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        // Set before any step that can fail, so the banner bidder's fallback context exists even
        // when this call returns an error.
        Companion.applicationContext = applicationContext

        // 1. Parse the adapter configuration and install it synchronously
        val configResult = MaxAdapterConfiguration.parser.parse(params)
        // Install depends only on the parse result and runs before validation, so a config that
        // parses is installed even if validate later rejects the params.
        if (configResult is Either.Success) {
            MaxAdapterConfiguration.install(applicationContext, configResult.value)
        }

        // 2. Validate the initialization params
        val result = MaxInitializer.validate(params)
        // On this early return, activityRef and every MaxLoggingFlags value keep whatever they
        // held before.
        if (result is Either.Error) {
            return result.error.error()
        }

        XMediatorLogger.debug(LogTags.maxCategory) { initializeLogMessage() }

        // 3. Continue normal AppLovin initialization
        activityRef = activity

        // Only key presence matters and values are never read. For example,
        // {"adapter_max_log_html_disabled": false} still turns HTML logging off. Flags named
        // "...disabled" default to true when their key is absent, and the rest default to false.
        MaxLoggingFlags.apply {
            logCreativeEnabled = params.containsKey("adapter_max_creative_json")
            logHtmlEnabled = !params.containsKey("adapter_max_log_html_disabled")
            logJsonEnabled = !params.containsKey("adapter_max_log_json_disabled")
            scheduledPollEnabled = params.containsKey("adapter_max_schedule_poll_enabled")
            skipDuplicateInjectEnabled = !params.containsKey("adapter_max_skip_duplicate_inject_disabled")
            fixBannerDestroyEnabled = !params.containsKey("adapter_max_fix_banner_destroy_disabled")
            enableEventParams = params.containsKey("adapter_max_event_params_as_string")
            // Both conditions must hold, so MaxInitializer.isDisabled() returning true forces
            // validation off whatever the params say.
            isInvalidAdValidationEnabled = !MaxInitializer.isDisabled() && !params.containsKey("adapter_max_invalid_ad_validation_disabled")
        }

        // A configuration that failed to parse ends the initialization with its error
        val config = when (configResult) {
            is Either.Error -> return configResult.error.error()
            is Either.Success -> configResult.value
        }

        // 4. Apply the configuration
        MaxInitializer.initializeAdapter(resolveContext(applicationContext), config)

        // Reached only when validation and parsing both succeeded and initializeAdapter has been
        // called.
        return Unit.success()
    }

    /**
     * Unlike initialize, this never touches activityRef or installs the config. Its Boolean comes
     * from MaxInitializer.initializeSdk, and a validation or parse error is returned unchanged.
     */
    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context,
    ): Either<AdapterLoadError, Boolean> {
        // Sets the shared context before validation for the same reason as in initialize: it must
        // be available to later bidder calls even when this call fails.
        Companion.applicationContext = applicationContext

        val result = MaxInitializer.validate(params)
        if (result is Either.Error) {
            return result.error.error()
        }

        // Uses the same key-to-flag mapping as initialize, so a change to one block needs the same
        // change in the other to keep both entry points consistent.
        MaxLoggingFlags.apply {
            logCreativeEnabled = params.containsKey("adapter_max_creative_json")
            logHtmlEnabled = !params.containsKey("adapter_max_log_html_disabled")
            logJsonEnabled = !params.containsKey("adapter_max_log_json_disabled")
            scheduledPollEnabled = params.containsKey("adapter_max_schedule_poll_enabled")
            skipDuplicateInjectEnabled = !params.containsKey("adapter_max_skip_duplicate_inject_disabled")
            fixBannerDestroyEnabled = !params.containsKey("adapter_max_fix_banner_destroy_disabled")
            enableEventParams = params.containsKey("adapter_max_event_params_as_string")
            isInvalidAdValidationEnabled = !MaxInitializer.isDisabled() && !params.containsKey("adapter_max_invalid_ad_validation_disabled")
        }

        // configure runs before parsing, so it still runs when the config later fails to parse. It
        // receives the live activity if there is one, but initializeSdk below always receives the
        // application context.
        MaxInitializer.configure(params, resolveContext(applicationContext), tag)
        val configResult = MaxAdapterConfiguration.parser.parse(params)
        // A parse error returns the parser's own AdapterLoadError, and success defers entirely to
        // initializeSdk for the result.
        val initResult: Either<AdapterLoadError, Boolean> = when (configResult) {
            is Either.Error -> configResult.error.error()
            is Either.Success -> MaxInitializer.initializeSdk(applicationContext, configResult.value)
        }
        return initResult
    }

    /**
     * Builds the adapter only from the cached ad in params. bannerSize is not read here, so the
     * size comes from whatever the cached ad already carries.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> {
        // Replaces the shared activity before anything can fail, so a creation that returns an
        // error still changes the context later calls resolve.
        activityRef = activityWeakReference

        MaxInitializer.configure(params, resolveContext(application), tag)
        // The safe cast gives null both for a missing key and for a value of another type, such as
        // a CachedRewardedAd, and either case returns InvalidConfiguration.
        val embeddedBanner = params["cached_ad"] as? CachedBannerAd
        val deferred: Either<AdapterLoadError, BannerAdWrapper> = if (embeddedBanner == null) {
            AdapterLoadError.InvalidConfiguration.error()
        } else {
            BannerAdWrapper(embeddedBanner).success()
        }

        // Unwraps the intermediate Either: an error passes through, and success wraps the ad
        // wrapper in the adapter type the mediator expects.
        return when (deferred) {
            is Either.Error -> deferred.error.error()
            is Either.Success -> BannerAdapterWrapper(deferred.value).success()
        }
    }

    /**
     * Follows the same flow as the banner factory, but requires a CachedInterstitialAd under
     * "cached_ad".
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> {
        activityRef = activityWeakReference
        MaxInitializer.configure(params, resolveContext(application), tag)
        val embeddedInterstitial = params["cached_ad"] as? CachedInterstitialAd
        val deferred: Either<AdapterLoadError, InterstitialAdWrapper> = if (embeddedInterstitial == null) {
            AdapterLoadError.InvalidConfiguration.error()
        } else {
            InterstitialAdWrapper(embeddedInterstitial).success()
        }

        return when (deferred) {
            is Either.Error -> deferred.error.error()
            is Either.Success -> InterstitialAdapterWrapper(deferred.value).success()
        }
    }

    /**
     * Follows the same flow as the banner factory, but requires a CachedRewardedAd under
     * "cached_ad".
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> {
        activityRef = activityWeakReference
        MaxInitializer.configure(params, resolveContext(application), tag)
        val embeddedRewarded = params["cached_ad"] as? CachedRewardedAd
        val deferred: Either<AdapterLoadError, RewardedAdWrapper> = if (embeddedRewarded == null) {
            AdapterLoadError.InvalidConfiguration.error()
        } else {
            RewardedAdWrapper(embeddedRewarded).success()
        }

        return when (deferred) {
            is Either.Error -> deferred.error.error()
            is Either.Success -> RewardedAdapterWrapper(deferred.value).success()
        }
    }

    /**
     * Nothing is requested from the network here. The bid request is built with empty maps and
     * fixed booleans and then stored in a cached ad. The context is the live activity, or else the
     * stored application context, which throws UninitializedPropertyAccessException if neither
     * initialize nor isInitialized has run.
     */
    override suspend fun createBannerBidderAdapter(
        config: BannerBidderConfiguration,
    ): Either<AdapterLoadError, BidderAdapter> {
        // Arguments are positional, so their order must match the BannerBidderRequest constructor
        // exactly.
        val bid: BannerBidderRequest = BannerBidderRequest(
            config.bidSlot.bidID,
            null,
            config.bannerSize,
            tag,
            emptyMap(),
            false,
            true,
            MaxAdapterConfiguration.bannerFlag,
            activityRef?.get() ?: applicationContext,
            emptyMap(),
        )
        // Pairs the cached ad with its bid slot, so the ad can later be found for that bid.
        return BidderAdapterResult(
            cachedAd = CachedBannerAd(bid),
            bidSlot = config.bidSlot,
        ).success()
    }

    /**
     * Unlike the banner bidder, the request takes no context and no size, only the bid ID, tag,
     * empty maps and the interstitial flag.
     */
    override suspend fun createInterstitialBidderAdapter(
        config: BidderConfiguration,
    ): Either<AdapterLoadError, BidderAdapter> {
        XMediatorLogger.debug(LogTags.maxCategory) { interstitialBidderAdapterName() }
        val bidderRequest = InterstitialBidderRequest(
            bidId = config.bidSlot.bidID,
            logTag = tag,
            sdkParams = emptyMap(),
            flag = MaxAdapterConfiguration
                .interstitialFlag,
            rawAdMarkupJson = emptyMap(),
        )
        return BidderAdapterResult(
            cachedAd = CachedInterstitialAd(
                bidderRequest = bidderRequest,
            ),
            bidSlot = config.bidSlot,
        ).success()
    }

    /**
     * Builds its request like the interstitial bidder, but with the rewarded flag and a
     * CachedRewardedAd.
     */
    override suspend fun createVideoBidderAdapter(
        config: BidderConfiguration,
    ): Either<AdapterLoadError, BidderAdapter> {
        XMediatorLogger.debug(LogTags.maxCategory) { videoBidderAdapterName() }
        val bidderRequest = RewardedBidderRequest(
            bidId = config.bidSlot.bidID,
            logTag = tag,
            sdkParams = emptyMap(),
            flag = MaxAdapterConfiguration
                .rewardedFlag,
            rawAdMarkupJson = emptyMap(),
        )
        return BidderAdapterResult(
            cachedAd = CachedRewardedAd(
                bidderRequest = bidderRequest,
            ),
            bidSlot = config.bidSlot,
        ).success()
    }

    /** Returns the current activity while it is still alive, otherwise the given fallback context. */
    private fun resolveContext(fallback: Context): Context = activityRef?.get() ?: fallback

    /**
     * Companion state is process-wide, so separate instances of this network overwrite each
     * other's activity and context.
     */
    companion object {

        private val tag = LogTags.maxCategory

        /**
         * Assigned only by initialize and isInitialized, and reading it earlier throws.
         */
        private lateinit var applicationContext: Context

        /**
         * A weak reference, so holding it does not keep a destroyed activity in memory. When get()
         * returns null, callers fall back to a context they were given or to applicationContext.
         */
        private var activityRef: WeakReference<Activity>? = null

        private fun initializeLogMessage() = "initialize XMediatorMaxMediationNetwork"

        private fun interstitialBidderAdapterName() = "createInterstitialBidderAdapter"

        private fun videoBidderAdapterName() = "createVideoBidderAdapter"
    }
}

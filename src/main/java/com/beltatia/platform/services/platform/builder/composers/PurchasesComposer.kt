/*
 * Builds the Purchases service by first checking that Analytics exists, then translating
 * PurchasesOptions into the initializer's own Options, then handing the work to
 * PurchasesInitializer. Two error translations surround that call. A completion adapter turns the
 * initializer's String failure into PurchaseError.FailedToInitialize. The refusal code on the
 * synchronous result is mapped to a PlatformBuildError. Analytics must be built first, or the
 * build fails before the initializer is reached.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.app.Activity

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.purchases.Purchases
import com.beltatia.platform.api.purchases.PurchaseError
import com.beltatia.platform.api.purchases.PurchasesOptions
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.purchases.PurchaseCallRefusal
import com.beltatia.platform.services.purchases.PurchasesInitializer

import kotlin.Unit

/** Assembles the Purchases service, which needs Analytics attached. */
internal object PurchasesComposer {
    /**
     * currentActivity goes to the initializer unchanged, separately from the activity given now; a
     * non-null initialized replaces options.onInitialized.
     */
    fun start(
        activity: Activity,
        options: PurchasesOptions,
        analytics: IAnalyticsManager?,
        identification: Identification,
        networking: Networking,
        telemetry: Telemetry?,
        currentActivity: () -> Activity?,
        initialized: ((Outcome<Unit, PurchaseError>) -> Unit)? = null,
    ): Outcome<Purchases, PlatformBuildError> {
        // A null analytics returns at once, so PurchasesInitializer.initialize is never called in
        // that case.
        if (analytics == null) {
            return Outcome.Failure(
                PlatformBuildError.FailedToInitialize(
                    PlatformService.PURCHASES,
                    "Purchases needs Analytics on this platform; add it before Purchases.",
                ),
            )
        }
        // An explicit callback wins over the one configured in the options.
        val onInitialized = initialized ?: options.onInitialized
        // productConfigs becomes a map from sku to productType.value; associate keeps the last
        // entry for a repeated sku, so a duplicate sku overwrites the earlier one. When neither
        // callback is set, completion is null.
        val result =
            PurchasesInitializer.initialize(
                activity = activity,
                analytics = analytics,
                identification = identification,
                networking = networking,
                telemetry = telemetry,
                options =
                    PurchasesInitializer.Options(
                        productTypes = options.productConfigs.associate { it.sku to it.productType.value },
                        enabledServices = options.enabledServices,
                        defaultCustomMetadata = options.customMetadata,
                        debug = options.debug,
                        supportedStores = options.stores,
                    ),
                completion = onInitialized?.let { reportingInitialization(it) },
                currentActivity = currentActivity,
            )
        // Success is rewrapped because the failure type differs, PurchaseCallRefusal here versus
        // PlatformBuildError in the return type.
        return when (result) {
            is Outcome.Success -> Outcome.Success(result.value)
            is Outcome.Failure -> Outcome.Failure(result.error.asBuildError())
        }
    }

    // Bridge the String-error signal into the typed PurchaseError the API speaks.
    private fun reportingInitialization(
        report: (Outcome<Unit, PurchaseError>) -> Unit,
    ): (Outcome<Unit, String>) -> Unit =
        { loaded ->
            report(
                when (loaded) {
                    is Outcome.Success -> loaded
                    is Outcome.Failure -> Outcome.Failure(PurchaseError.FailedToInitialize(loaded.error))
                },
            )
        }

    /**
     * Only the exact codes INVALID_CONFIG and ALREADY_INITIALIZED get dedicated errors. Any other
     * code becomes FailedToInitialize, and message is carried through in every branch.
     */
    private fun PurchaseCallRefusal.asBuildError(): PlatformBuildError =
        when (code) {
            "INVALID_CONFIG" ->
                PlatformBuildError.InvalidConfig(PlatformService.PURCHASES, message)

            "ALREADY_INITIALIZED" ->
                PlatformBuildError.AlreadyInitialized(PlatformService.PURCHASES, message)

            else -> PlatformBuildError.FailedToInitialize(PlatformService.PURCHASES, message)
        }
}

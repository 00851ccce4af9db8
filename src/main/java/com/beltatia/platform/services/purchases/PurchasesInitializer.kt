/*
 * Keeps one process-wide purchases manager and builds it on the first initialize call. Later calls
 * reuse and reconfigure that same instance instead of building another. The first build assembles
 * store settings, a custom payload store and, when supported stores map to external stores, an
 * external checkout layer. It then picks the Flexion or Google backend from the supported stores.
 * Lambdas handed to the external layer read the manager field when called, so they see null until
 * initialize assigns it.
 */
package com.beltatia.platform.services.purchases

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.purchases.StoreType
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.purchases.external.BrowserCheckoutUrlOpener
import com.beltatia.platform.services.purchases.external.CheckoutIdentity
import com.beltatia.platform.services.purchases.external.ExternalCheckoutApi
import com.beltatia.platform.services.purchases.external.ExternalCheckoutStore
import com.beltatia.platform.services.purchases.external.ExternalPurchases
import com.beltatia.platform.services.purchases.external.ExternalPurchasesAnalytics
import com.beltatia.platform.services.purchases.external.ExternalStore

internal object PurchasesInitializer {
    /**
     * Holds the instance from the first initialize; every later initialize returns this same
     * object until reset sets it back to null.
     */
    private var manager: PurchasesImpl? = null
    private const val EXTERNAL_SHARED_PREFS_KEY = "com.dorrevo.billing"

    private fun buildExternalPurchases(
        context: Context,
        analytics: IAnalyticsManager,
        settings: PurchasesStoreSettings,
        options: Options,
    ): ExternalPurchases {
        // Store types for which ExternalStore.fromType yields null are dropped; if none remain,
        // NONE is returned before any preferences or Gson are created.
        val selected: List<ExternalStore> =
            options.supportedStores.mapNotNull { ExternalStore.fromType(it) }
        if (selected.isEmpty()) return ExternalPurchases.NONE

        val gson = Gson()
        val prefs = context.getSharedPreferences(EXTERNAL_SHARED_PREFS_KEY, Context.MODE_PRIVATE)
        // The product lookup reads manager at call time, so it finds nothing until initialize has
        // stored the manager.
        val external =
            ExternalPurchasesAnalytics(
                preferences = prefs,
                analyticsManager = analytics,
                products = { sku -> manager?.productsList?.find { it.sku == sku } },
                gson = gson,
            )
        // Networking is passed as a supplier, so the api reads settings.networking when it is
        // invoked rather than capturing it now.
        val api = ExternalCheckoutApi({ settings.networking }, gson)
        val opener = BrowserCheckoutUrlOpener()
        val packageName = context.packageName
        // Builds a fresh CheckoutIdentity on each call from the current identification, tenant and
        // device id.
        val identity = {
            settings.identification.let {
                CheckoutIdentity(it.player.accountId, packageName, it.tenantId, settings.deviceId())
            }
        }
        // A single listener is shared by every external store.
        val listener = PurchasesListener.forwardingTo { manager?.calls }
        // Each selected store gets its own ExternalCheckoutStore, but api, analytics, opener and
        // identity are shared across all of them.
        val platforms =
            selected.associateWith { store ->
                ExternalCheckoutStore(
                    store = store,
                    api = api,
                    analytics = external,
                    listener = listener,
                    urlOpener = opener,
                    identity = identity,
                )
            }
        return ExternalPurchases(platforms)
    }

    // Flexion replaces Google whenever FLEXION is among the supported stores.
    private fun getUsesFlexion(options: Options): Boolean =
        options.supportedStores.contains(StoreType.FLEXION)

    /**
     * Always returns Success. On a repeat call, analytics, telemetry and supportedStores from the
     * new call are not applied to the existing manager.
     */
    fun initialize(
        activity: Activity,
        analytics: IAnalyticsManager,
        identification: Identification,
        networking: Networking,
        telemetry: Telemetry?,
        options: Options,
        completion: ((Outcome<Unit, String>) -> Unit)? = null,
        currentActivity: () -> Activity? = { activity },
    ): Outcome<PurchasesImpl, PurchaseCallRefusal> {
        if (options.debug) {
            Logger.setEnabled(true)
        }
        manager?.let {
            Logger.warn(
                this,
                "Already initialized; the existing store will be updated instead.",
            )
            it.restartInitialization()
            // The completion is registered after restartInitialization, so it waits on the
            // restarted initialization.
            completion?.let { callback -> it.calls.awaitInitialization(callback) }
            it.payloads?.setDefault(options.defaultCustomMetadata)
            it.useCurrentActivity(currentActivity)
            it.updateInstance(options.productTypes, options.enabledServices, identification, networking)
            return Outcome.Success(it)
        }

        val customPayloadBuilder = PurchasesCustomPayloadStore()
        customPayloadBuilder.setDefault(options.defaultCustomMetadata)
        // This listener forwards to nothing; only the external stores use a listener that reaches
        // the manager's calls.
        val settings = PurchasesStoreSettings(
            activity,
            analytics,
            PurchasesListener.forwardingTo { null },
            identification,
            networking,
            telemetry,
        )
        settings.currentActivity = currentActivity

        val managerBuilder = PurchasesManagerBuilder(settings)
            .withProductTypes(options.productTypes)
            .withPayloadBuilder(customPayloadBuilder)
            .withExternalPurchases(buildExternalPurchases(activity, analytics, settings, options))
        // FLEXION in supportedStores selects Flexion with services forced empty, e.g. {NATIVE,
        // FLEXION} builds Flexion and ignores enabledServices; otherwise Google gets
        // options.enabledServices.
        val newManager =
            if (getUsesFlexion(options)) {
                managerBuilder
                    .withFlexion()
                    .withEnabledServices(emptySet())
                    .build()
            } else {
                managerBuilder
                    .withGoogle()
                    .withEnabledServices(options.enabledServices)
                    .build()
            }

        // The completion is attached before the field is set, so it is in place for the new
        // manager's initialization.
        completion?.let { newManager.calls.awaitInitialization(it) }

        // Assigned only after build, so the lambdas in the external layer resolve to null during
        // construction.
        manager = newManager
        return Outcome.Success(newManager)
    }

    /**
     * supportedStores defaults to NATIVE alone; the other fields pass straight to the builder or
     * payload store.
     */
    data class Options(
        val productTypes: Map<String, Int>,
        val enabledServices: Set<String>,
        val defaultCustomMetadata: Map<String, String>,
        val debug: Boolean,
        val supportedStores: Set<com.beltatia.platform.api.purchases.StoreType> =
            setOf(com.beltatia.platform.api.purchases.StoreType.NATIVE),
    )

    /**
     * Returns the current instance created from [initialize].
     */
    fun getCurrent(): PurchasesImpl? = manager

    /**
     * Only drops the reference; the previous manager is not stopped here, and the next initialize
     * builds a new one.
     */
    internal fun reset() {
        manager = null
    }
}

/*
 * Holds the collaborators and mutable store configuration the purchases service is built with. The
 * tenant and device ids are lambdas that read the current identification each time they are
 * called, so assigning a new identification takes effect on the next read. The internal vars start
 * at fixed defaults and can be reassigned later, while productTypeRegistry is created once per
 * settings object.
 */
package com.beltatia.platform.services.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.purchases.analytics.PurchasesAnalytics
import com.beltatia.platform.services.purchases.external.ExternalPurchases

/**
 * Settings of the purchases service: the collaborators it is wired with and the
 * store configuration it runs on.
 *
 * [tenantId] and [deviceId] read the current [identification] property on every call
 * instead of capturing an [Identification] instance.
 */
class PurchasesStoreSettings internal constructor(
    val context: Context,
    val analyticsManager: IAnalyticsManager,
    var purchasesListener: PurchasesListener,
    var identification: Identification,
    var networking: Networking,
    val telemetry: Telemetry?,
    // Optional device id override; when it yields null, the identification's device id
    // is used. Only read by deviceId.
    private val pushedDeviceId: () -> String? = { null },
) {

    /** Fetches the tenant id from the current [identification]. */
    val tenantId: () -> String = { identification.tenantId }

    /**
     * Fetches the device id at call time: the pushed id if there is one, otherwise the
     * device id of the current [identification].
     */
    val deviceId: () -> String = {
        pushedDeviceId() ?: identification.deviceId
    }

    // Posts the runnable to the main looper's queue and returns at once. The runnable runs later
    // on the UI thread, even when this is called from that thread. Being a var, it can be swapped
    // for another dispatcher.
    var runOnUiThread: (Runnable) -> Unit = {
            runnable ->
        Handler(Looper.getMainLooper()).post(runnable)
    }

    // The store defaults to GOOGLE until it is assigned.
    internal var type: PurchasesStoreType = PurchasesStoreType.GOOGLE

    // Starts as an empty set.
    internal var enabledServices: Set<String> = setOf()

    // Null until it is assigned.
    internal var analytics: PurchasesAnalytics? = null

    // ExternalPurchases.NONE until it is assigned.
    internal var externalPurchases: ExternalPurchases = ExternalPurchases.NONE

    /**
     * Map of SKU → product type. Empty by default.
     */
    internal var productTypes: Map<String, Int> = emptyMap()

    // This is a val, so unlike productTypes the registry instance is never replaced, only its
    // contents can change.
    internal val productTypeRegistry = ProductTypeRegistry()

    /** Payload builder; [PayloadBuilder.EMPTY] by default. */
    internal var payloadBuilder: PayloadBuilder = PayloadBuilder.EMPTY

    /**
     * Supplies the current Activity; yields none by default.
     */
    internal var currentActivity: () -> Activity? = { null }
}

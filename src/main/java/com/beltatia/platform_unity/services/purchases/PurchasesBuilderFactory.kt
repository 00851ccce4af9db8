/*
 * Assembles a purchases manager builder for the Unity bridge from the host activity,
 * identification, networking and the shared analytics and telemetry singletons. Purchase callbacks
 * are routed to a new UnityPurchasesListener. Per-SKU payloads come from the mutable customPayload
 * map, which is read each time a payload is requested. Entries added to that map after the builder
 * is created still take effect.
 */
package com.beltatia.platform_unity.services.purchases

import android.app.Activity
import com.eldatec.libs.core.Logger
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform.services.purchases.PurchasesManagerBuilder
import com.beltatia.platform.services.purchases.PurchasesStoreSettings
import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper
import com.beltatia.platform_unity.services.telemetry.PlatformTelemetryUnityBridge

object PurchasesBuilderFactory {

    /**
     * Keyed by SKU, plus an optional "default" entry used for SKUs without their own entry.
     */
    var customPayload: MutableMap<String, Map<String, String>> = mutableMapOf()

    internal fun createBuilder(
        activity: Activity,
        debug: Boolean,
        deviceId: String,
        identification: Identification,
        networking: Networking
    ): PurchasesManagerBuilder {
        // Only turns logging on; a false flag leaves the Logger's current state unchanged.
        if (debug) {
            Logger.setEnabled(true)
        }
        // The device ID is captured once here, so the lambda always returns the value passed to
        // this call.
        return PurchasesStoreSettings(
            context = activity,
            analyticsManager = AnalyticsWrapper.instance,
            purchasesListener = UnityPurchasesListener(),
            identification = identification,
            networking =  networking,
            telemetry = PlatformTelemetryUnityBridge.telemetry,
            pushedDeviceId  = { deviceId },
        ).let { PurchasesManagerBuilder(it) }
            .withPayloadBuilder(object : PayloadBuilder() {
                // Returns null when neither the SKU nor "default" has an entry.
                override fun onPayloadRequested(sku: String): Map<String, String>? {
                    // Falls back to the "default" payload when none is registered for the SKU
                    return customPayload[sku] ?: customPayload["default"]
                }
            })
    }

}

/*
 * Builds a PurchasesManagerBuilder set up with store settings and a payload builder that reads
 * SKU-keyed payloads from the shared customPayload map.
 */
package com.beltatia.platform_unity.services.purchases.legacy

import android.app.Activity

import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform.services.purchases.legacy.PurchasesManagerBuilder
import com.beltatia.platform.services.purchases.legacy.PurchasesStoreSettings
import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper

object PurchasesBuilderFactory {

    /**
     * Read each time a payload is requested rather than copied into the builder, so entries added
     * after createBuilder still apply.
     */
    var customPayload = mutableMapOf<String, Map<String, String>>()

    fun createBuilder(
        activity: Activity,
        debug: Boolean,
        deviceId: String
    ): PurchasesManagerBuilder {
        // Debug only switches logging on; passing false leaves the current logger state unchanged.
        if (debug) {
            Logger.setEnabled(true)
        }
        return PurchasesManagerBuilder(
            PurchasesStoreSettings(
                activity,
                AnalyticsWrapper.instance,
                UnityPurchasesListener(),
                deviceId,
            )
        ).withPayloadBuilder(object : PayloadBuilder() {
            // A SKU with its own entry gets that map, any other SKU gets the "default" entry, and
            // with neither present the payload is null.
            override fun onPayloadRequested(sku: String): Map<String, String>? =
                customPayload[sku] ?: customPayload["default"]
        })
    }
}

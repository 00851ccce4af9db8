/*
 * Builds the billing manager builder for the Unity bridge. It puts the activity, the analytics
 * wrapper instance, a UnityBillingListener and the device id into the settings, then attaches a
 * payload builder that reads customPayload from this object. BillingWrapper sets that map, so it
 * is state shared between the two.
 */
package com.beltatia.platform_unity.services.purchases

import android.app.Activity

import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.BillingManagerBuilder
import com.beltatia.platform.services.purchases.BillingManagerSettings
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper

internal object BillingBuilderFactory {

    /**
     * Starts empty, so a purchase requested before any setCustomPayload gets an empty payload map.
     */
    var customPayload = mapOf<String, String>()

    fun createBuilder(activity: Activity, debug: Boolean, deviceId: String): BillingManagerBuilder {
        // The flag can only turn logging on; passing false leaves the Logger state as it already
        // was.
        if(debug) {
            Logger.setEnabled(true)
        }

        return BillingManagerBuilder(BillingManagerSettings(activity, AnalyticsWrapper.instance, UnityBillingListener(), deviceId))
            .withPayloadBuilder(CreateBuilderPayloadBuilder())
    }


}

/**
 * Answers every SKU with the whole custom payload, read when the purchase asks for it, so a later
 * setCustomPayload still applies.
 */
private class CreateBuilderPayloadBuilder : PayloadBuilder() {
    override fun onPayloadRequested(sku: String): Map<String, String>? = BillingBuilderFactory.customPayload
}

/*
 * Adapts SingularEntryPoint calls to the static Singular SDK API, adding only null and empty
 * handling. start turns a SingularSdkConfig into a SingularConfig and routes attribution and SDID
 * notifications back to the config's lambdas. It then applies the optional custom SDID, Facebook
 * app id and global properties, and returns Singular.init's result.
 */
package com.beltatia.platform.services.singular

import android.content.Context
import com.singular.sdk.SDIDAccessorHandler
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import com.singular.sdk.SingularDeviceAttributionHandler
import org.json.JSONObject

internal object SingularStaticEntryPoint : SingularEntryPoint {

    override fun unsetGlobalProperty(key: String) {
        Singular.unsetGlobalProperty(key)
    }

    override fun clearGlobalProperties() {
        Singular.clearGlobalProperties()
    }

    override fun event(name: String, attributes: Map<String, Any>?) {
        // Null or empty attributes use the plain event call; otherwise they are wrapped in a
        // JSONObject and sent through eventJSON.
        if (attributes.isNullOrEmpty()) {
            Singular.event(name)
        } else {
            Singular.eventJSON(name, JSONObject(attributes))
        }
    }

    override fun customRevenue(
        eventName: String,
        currency: String,
        amount: Double,
        attributes: Map<String, Any>?
    ) {
        // Same split as event: attributes reach the SDK only when non-empty, cast to the
        // nullable-value map type this overload takes.
        if (attributes.isNullOrEmpty()) {
            Singular.customRevenue(eventName, currency, amount)
        } else {
            Singular.customRevenue(eventName, currency, amount, attributes as Map<String, Any?>)
        }
    }

    override fun globalProperties(): Map<String, String> {
        // A null map from the SDK becomes an empty map.
        return Singular.getGlobalProperties() ?: emptyMap()
    }

    override fun setGlobalProperty(key: String, value: String, overrideExisting: Boolean): Boolean {
        return Singular.setGlobalProperty(key, value, overrideExisting)
    }

    override fun setCustomUserId(userId: String) {
        Singular.setCustomUserId(userId)
    }

    override fun unsetCustomUserId() {
        Singular.unsetCustomUserId()
    }

    override fun start(
        context: Context,
        config: SingularSdkConfig,
        globalProperties: Map<String, String>
    ): Boolean {
        val singularConfig = SingularConfig(config.apiKey, config.apiSecret)
            .withSessionTimeoutInSec(config.sessionTimeoutSeconds)
            .withSingularDeviceAttribution(SingularDeviceAttributionHandler { data: Map<String, Any>? ->
                val openUrlData = data ?: emptyMap<String, Any?>()
                config.deviceAttributionCallback(openUrlData as Map<String, Any?>)
            })

        // Both SDID notifications feed the same callback, and a null SDID becomes an empty string.
        val sdidHandler = object : SDIDAccessorHandler {
            override fun didSetSdid(sdid: String?) {
                config.sdidReceivedCallback(sdid.orEmpty())
            }

            override fun sdidReceived(sdid: String?) {
                config.sdidReceivedCallback(sdid.orEmpty())
            }
        }

        // The handler is registered together with the custom SDID when one is given, otherwise on
        // its own.
        if (config.customSdid != null) {
            singularConfig.withCustomSdid(config.customSdid, sdidHandler)
        } else {
            singularConfig.withSdidAccessorHandler(sdidHandler)
        }

        config.facebookAppId?.let { singularConfig.withFacebookAppId(it) }

        // Passing true lets each entry replace any value already set for the same key.
        globalProperties.forEach { (key, value) ->
            singularConfig.withGlobalProperty(key, value, true)
        }

        return Singular.init(context, singularConfig)
    }
}

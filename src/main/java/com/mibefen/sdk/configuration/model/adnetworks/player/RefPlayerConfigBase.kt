package com.mibefen.sdk.configuration.model.adnetworks.player

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * A format's player settings for one kind of creative: how deep the player is looked for in the ad
 * (`md`, -1 when the settings give none) and the packages of the views it may be shown in. Written
 * from its callers.
 */
open class RefPlayerConfigBase @JvmOverloads constructor(json: JSONObject? = null) :
    RefGenericConfigAdNetworksDetails(json) {
    private val playerViewPackageKeys: List<String> =
        json?.optJSONArray("pvpk")?.let { array -> List(array.length()) { array.optString(it) } }.orEmpty()

    fun getPlayerViewPackageKeys(): List<String> = playerViewPackageKeys
}

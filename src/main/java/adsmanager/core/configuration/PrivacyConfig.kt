/*
 * Serializable privacy setting whose doNotSell defaults to null, which stays distinct from an
 * explicit true or false.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class PrivacyConfig(
    val doNotSell: Boolean? = null
)

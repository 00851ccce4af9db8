/*
 * Lists the kinds of swap threshold; each constant is serialized under the lower camel-case name
 * in its SerialName, not under the enum constant's name.
 */
package adsmanager.core.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class SwapThresholdType {
    @SerialName("percentage")
    PERCENTAGE,

    @SerialName("fixed")
    FIXED,

    @SerialName("percentageAndFixed")
    PERCENTAGE_AND_FIXED
}

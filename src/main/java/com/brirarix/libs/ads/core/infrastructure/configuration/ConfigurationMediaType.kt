/*
 * Media types as the configuration JSON names them; Gson maps the snake-case strings to these
 * constants.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

enum class ConfigurationMediaType {
    @SerializedName("banner")
    BANNER,

    @SerializedName("interstitial")
    INTERSTITIAL,

    @SerializedName("rewarded_video")
    REWARDED_VIDEO
}

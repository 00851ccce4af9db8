/*
 * Gson-mapped render settings: a mode string plus an optional nested configuration object.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class CofigurationRender(
        @SerializedName("mode") val mode: String?,
        @SerializedName("mopub") val mopub: ConfigurationMopub?
)

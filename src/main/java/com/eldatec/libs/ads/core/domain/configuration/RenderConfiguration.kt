/*
 * Render settings pairing a mode string with a Mopub configuration.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class RenderConfiguration(
    val mode: String,
    val moPub: Mopub
)

/*
 * Carries optional Singular settings; its only field is a Facebook anonymous identifier.
 */
package com.beltatia.platform.api.singular

import com.beltatia.platform.api.PlatformBindingApi

@PlatformBindingApi
public data class SingularOptions(
    public val facebookAnonymousId: String? = null,
)

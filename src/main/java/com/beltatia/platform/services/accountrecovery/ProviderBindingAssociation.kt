/*
 * Pairs an integer provider type with a user id that may be null.
 */
package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.PlatformBindingApi

@PlatformBindingApi
data class ProviderBindingAssociation(
    val providerType: Int,
    val userId: String?
)

package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Account resolved by the service, with the providers linked to it.
 *
 * @property accountId the account the service resolved.
 * @property associatedProviders providers linked to [accountId], or null.
 */
@PlatformBindingApi
data class AccountAdoption(
    val accountId: String,
    val associatedProviders: List<ProviderUserInfo>?
)

/*
 * Gson-mapped wrapper for a provider list that may be null.
 */
package com.beltatia.platform.services.accountrecovery

import com.google.gson.annotations.SerializedName

internal data class GetPlayerProvidersResponse(@SerializedName("providers") val providers: List<ProviderDto>? = null)

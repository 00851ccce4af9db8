/*
 * Gson-mapped response with an optional player account and provider list, either of which may be
 * null.
 */
package com.beltatia.platform.services.accountrecovery

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.services.authentication.PlayerAccount

internal data class GetAccountResponse(
    @SerializedName("account") val account: PlayerAccount? = null,
    @SerializedName("providers") val providers: List<ProviderDto>? = null
)

/*
 * Gson-mapped credential whose user id, token, access token and kind are all nullable and default
 * to null.
 */
package com.beltatia.platform_unity.services.accountrecovery

import com.google.gson.annotations.SerializedName

internal data class AccountRecoveryCredentialPayload(
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("accessToken") val accessToken: String? = null,
    @SerializedName("kind") val kind: String? = null
) {
    companion object {
        /**
         * Value for the kind field that marks Google Play Games credentials.
         */
        const val GOOGLE_PLAY_GAMES_KIND = "googlePlayGames"
    }
}

/*
 * Builds a GooglePlayGamesCredential from nullable inputs, where a null user ID or token becomes
 * empty.
 */
@file:JvmName("GooglePlayGamesCredentialKt")

package com.beltatia.platform.api.accountrecovery

/**
 * Binding fields keep the raw nullable values.
 */
public fun googlePlayGamesCredential(
  userId: String?,
  token: String?,
  accessToken: String?,
): GooglePlayGamesCredential = GooglePlayGamesCredential(
    userId = userId ?: "",
    accessToken = accessToken,
    token = token ?: "",
    bindingUserId = userId,
    bindingToken = token,
)

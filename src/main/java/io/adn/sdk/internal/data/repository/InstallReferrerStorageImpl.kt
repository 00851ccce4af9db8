/*
 * Only holds the shared-preferences data source and declares no behaviour of its own.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.local.SharedPreferencesDataSource

internal class InstallReferrerStorageImpl(
    internal val preferencesApi: SharedPreferencesDataSource,
)

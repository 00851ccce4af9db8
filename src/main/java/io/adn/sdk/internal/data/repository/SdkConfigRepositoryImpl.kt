/*
 * Holds the SDK config data source so other repositories can reach it directly.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.local.SdkConfigDataSource

internal class SdkConfigRepositoryImpl(
    internal val dataSource: SdkConfigDataSource
)

/*
 * Holds a RemoteDataSource and exposes it, unchanged, to code in the same module.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.remote.RemoteDataSource

internal class RemoteDataRepositoryImpl(
    internal val remoteDataSource: RemoteDataSource,
)

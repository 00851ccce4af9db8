/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the outside name
 * androidx.work.impl.WorkerWrapper.Builder (not WorkManager's class): here the SDK's ad loader module, its
 * loaders built once, on first use. Only the members its callers use.
 */
package androidx.work.impl

import io.adn.sdk.internal.data.repository.AdFileLoaderImpl
import io.adn.sdk.internal.di.Room

internal class WorkerWrapper {
    internal class Builder {
        /** The ad file loader: the SDK's asset downloads into the storage's asset cache. */
        val fileLoader: AdFileLoaderImpl by lazy {
            val sdkModule = Room.sdkModule
            AdFileLoaderImpl(
                sdkModule.dataSourceModule.remoteDataSource,
                sdkModule.repositoryModule.storageRepository,
                sdkModule.repositoryModule.assetDownloadMetricsRepository,
            )
        }
    }
}

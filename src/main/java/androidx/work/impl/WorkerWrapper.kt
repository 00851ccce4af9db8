/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the outside name
 * androidx.work.impl.WorkerWrapper.Builder (not WorkManager's class): here the SDK's ad loader module, its
 * loaders built once, on first use (the loaders by the module's classId factory AdLoaderModuleLambda, some
 * held as Lazy in the m fields it reads). Only the members its callers use.
 */
package androidx.work.impl

import io.adn.sdk.internal.data.parser.VastParser
import io.adn.sdk.internal.data.repository.AdFileLoaderImpl
import io.adn.sdk.internal.data.repository.FirstChunkSizeCalculatorImpl
import io.adn.sdk.internal.data.repository.FullscreenAdLoaderImpl
import io.adn.sdk.internal.data.repository.FullscreenAdSceneLoaderImpl
import io.adn.sdk.internal.data.repository.NativeAdLoaderImpl
import io.adn.sdk.internal.data.repository.VastLoaderImpl
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.di.modules.AdLoaderModuleLambda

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

        @JvmField val mForegroundProcessor: Any = lazy { VastParser() }
        @JvmField val mTags: Any = lazy(AdLoaderModuleLambda(this, 4))
        @JvmField val mWorkSpec: Any = lazy { FirstChunkSizeCalculatorImpl() }
        @JvmField val mSchedulers: Any = lazy(AdLoaderModuleLambda(this, 3))

        val vastAdLoader: VastLoaderImpl by lazy { AdLoaderModuleLambda(this, 0)() as VastLoaderImpl }
        val fullscreenSceneLoader: FullscreenAdSceneLoaderImpl by lazy {
            AdLoaderModuleLambda(this, 1)() as FullscreenAdSceneLoaderImpl
        }
        val fullscreenAdLoader: FullscreenAdLoaderImpl by lazy { AdLoaderModuleLambda(this, 2)() as FullscreenAdLoaderImpl }
        val nativeAdLoader: NativeAdLoaderImpl by lazy { AdLoaderModuleLambda(this, 5)() as NativeAdLoaderImpl }
    }
}

/*
 * Acts as a no-argument factory: each invoke builds a fresh loader chosen by classId, taking
 * dependencies from Room.sdkModule and from fields of the given builder. Builder fields wrapped as
 * Lazy are resolved with value and then cast to the expected type, so a field holding a different
 * type fails with ClassCastException when invoke runs, not when this object is constructed.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.di.Room
import androidx.work.impl.WorkerWrapper

import io.adn.sdk.internal.data.parser.AdJsonParser
import io.adn.sdk.internal.data.parser.VastParser
import io.adn.sdk.internal.data.repository.AdVideoLoader
import io.adn.sdk.internal.data.repository.FirstChunkSizeCalculatorImpl
import io.adn.sdk.internal.data.repository.FullscreenAdLoaderImpl
import io.adn.sdk.internal.data.repository.FullscreenAdSceneLoaderImpl
import io.adn.sdk.internal.data.repository.NativeAdLoaderImpl
import io.adn.sdk.internal.data.repository.PlayableTrackingScriptProviderImpl
import io.adn.sdk.internal.data.repository.VastLoaderImpl
import io.adn.sdk.internal.data.repository.player.StreamingVideoLoader

import kotlinx.serialization.json.Json

internal class AdLoaderModuleLambda(
    private val builder: WorkerWrapper.Builder, private val classId: Int
) : Function0<Any> {
    override fun invoke(): Any {
        // Ids 0 to 4 each pick one loader; every other id, including negative ones, falls through
        // to NativeAdLoaderImpl.
        return when (classId) {
            0 -> {
                val sdkModule = Room.sdkModule
                VastLoaderImpl(
                    (builder.mForegroundProcessor as Lazy<*>).value as VastParser,
                    sdkModule.dataSourceModule.remoteDataSource,
                )
            }

            1 -> {
                val sdkModule = Room.sdkModule
                FullscreenAdSceneLoaderImpl(
                    sdkModule.adLoaderModule.fileLoader,
                    (builder.mTags as Lazy<*>).value as AdVideoLoader,
                    (sdkModule.repositoryModule.zzk as Lazy<*>).value as PlayableTrackingScriptProviderImpl
                )
            }

            2 -> {
                // Unlike the other cases, the builder's vastAdLoader and fullscreenSceneLoader are
                // passed as they are, without Lazy unwrapping or casts.
                FullscreenAdLoaderImpl(builder.vastAdLoader, builder.fullscreenSceneLoader)
            }

            3 -> {
                val sdkModule = Room.sdkModule
                StreamingVideoLoader(
                    sdkModule.mediaModule.playerCacheDataSourceFactory,
                    (builder.mWorkSpec as Lazy<*>).value as FirstChunkSizeCalculatorImpl,
                )
            }

            4 -> {
                val sdkModule = Room.sdkModule
                AdVideoLoader(
                    sdkModule.adLoaderModule.fileLoader,
                    (builder.mSchedulers as Lazy<*>).value as StreamingVideoLoader,
                )
            }

            else -> {
                val sdkModule = Room.sdkModule
                val adLoaderModule = sdkModule.adLoaderModule
                NativeAdLoaderImpl(
                    AdJsonParser(sdkModule.providerModule.trackEventInfoHolders as Json),
                    adLoaderModule.vastAdLoader,
                    adLoaderModule.fileLoader,
                    (builder.mTags as Lazy<*>).value as AdVideoLoader,
                )
            }
        }
    }
}

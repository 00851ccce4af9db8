/*
 * Own code of the ad SDK (io.adn) that its shrinker merged into the class com.moloco.sdk.internal.publisher.E:
 * here the SDK's media module, the video player cache and the video player factory, each built once, on
 * first use, by the DI's factory. Only the members its callers use.
 */
package com.moloco.sdk.internal.publisher

import io.adn.sdk.internal.data.repository.player.AdVideoPlayerFactoryImpl
import io.adn.sdk.internal.data.repository.player.PlayerCacheDataSourceFactory

internal class E(playerCache: Lazy<Any?>, videoPlayers: Lazy<Any?>) {
    val playerCacheDataSourceFactory: PlayerCacheDataSourceFactory by lazy { playerCache.value as PlayerCacheDataSourceFactory }
    val videoPlayerFactory: AdVideoPlayerFactoryImpl by lazy { videoPlayers.value as AdVideoPlayerFactoryImpl }
}

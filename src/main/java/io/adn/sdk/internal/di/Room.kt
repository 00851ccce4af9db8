/*
 * Own code of the ad SDK: the holder of its built components, which its shrinker had merged under the name
 * androidx.room.Room (Room's real runtime class, which the crash database builds on). Set once by
 * initSdkComponents.
 */
package io.adn.sdk.internal.di

import io.adn.sdk.internal.di.modules.SdkModuleImpl

internal object Room {
    @JvmStatic
    lateinit var sdkModule: SdkModuleImpl
}

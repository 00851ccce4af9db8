/*
 * Holds the media loader and repository as Lazy values; the repository's factory (id 7) reads the
 * loader, so asking for the repository creates the loader first.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.j
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.l

internal object MediaLocator {
    internal val mediaLoaderLazy = lazy(SdkServiceLocatorLambda4(classId = 6))
    internal val mediaRepositoryLazy = lazy(SdkServiceLocatorLambda4(classId = 7))

    internal fun getMediaRepository() = mediaRepositoryLazy.value as j
    internal fun getMediaLoader() = mediaLoaderLazy.value as l
}

/*
 * A scene's close button as the fullscreen ad loader validates it (written from its caller; the loader
 * imported it from package kotlin.text, which only Kotlin's own library may declare).
 */
package io.adn.sdk.internal.common.utils

import io.adn.sdk.internal.domain.model.ad.AdCloseConfig
import io.adn.sdk.internal.domain.model.ui.CloseButtonType

/**
 * The last scene's close button closes the ad: a go-to-store button there becomes a plain cross, so that
 * the ad can always be closed. Other scenes keep theirs.
 */
internal fun AdCloseConfig.validateCloseConfig(isLastScene: Boolean): AdCloseConfig =
    if (isLastScene && type == CloseButtonType.GoToStore) copy(type = CloseButtonType.SimpleCross) else this

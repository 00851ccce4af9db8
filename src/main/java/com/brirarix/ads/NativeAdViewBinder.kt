/*
 * Maps native ad parts to view resource IDs: title, media container and call-to-action are
 * required, and the other parts default to null.
 */
package com.brirarix.ads

import androidx.annotation.IdRes

data class NativeAdViewBinder(
    @IdRes val titleId: Int,
    @IdRes val mediaViewContainerId: Int,
    @IdRes val callToActionButtonId: Int,
    @IdRes val iconId: Int? = null,
    @IdRes val descriptionId: Int? = null,
    @IdRes val optionsViewContainerId: Int? = null,
    @IdRes val advertiserId: Int? = null
)

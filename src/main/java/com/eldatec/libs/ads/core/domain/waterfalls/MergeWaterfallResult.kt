/*
 * Sealed outcome of a waterfall merge, implemented by rejected and success variants.
 */
package com.eldatec.libs.ads.core.domain.waterfalls

sealed interface MergeWaterfallResult

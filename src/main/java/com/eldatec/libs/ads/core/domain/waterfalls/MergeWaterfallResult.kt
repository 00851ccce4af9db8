package com.eldatec.libs.ads.core.domain.waterfalls

/**
 * Sealed, so a when over it is exhaustive without else only when every implementation is covered.
 */
internal sealed interface MergeWaterfallResult

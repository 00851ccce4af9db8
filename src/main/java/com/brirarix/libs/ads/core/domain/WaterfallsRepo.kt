/*
 * Returns the waterfall of an ad type; the result is never null.
 */
package com.brirarix.libs.ads.core.domain

interface WaterfallsRepo {
    fun getWaterfallFor(adType: AdType): Waterfall
}

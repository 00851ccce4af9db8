/*
 * Enumerates three execution sources, each named exactly as its lowercase constant.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

enum class WaterfallExecutionSource {
  afterEnterForeground, initialization, afterShow
}

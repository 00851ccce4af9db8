package com.eldatec.libs.ads.core.domain.waterfalls

/**
 * Lists the occasions on which a waterfall run can be started.
 */
enum class WaterfallExecutionSource {
    afterEnterForeground, initialization, afterShow
}

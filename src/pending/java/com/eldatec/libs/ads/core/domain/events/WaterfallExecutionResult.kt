/*
 * Final outcome of a waterfall run, with the string each outcome reports.
 */
package com.eldatec.libs.ads.core.domain.events

enum class WaterfallExecutionResult(val result: String) {
    filled(result = "filled"),
    notFilled(result = "not_filled")
}

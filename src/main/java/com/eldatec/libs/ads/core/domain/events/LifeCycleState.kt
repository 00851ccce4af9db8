package com.eldatec.libs.ads.core.domain.events

/**
 * Has only three values, so exhaustive when expressions over it must change if a value is added.
 */
enum class LifeCycleState(val value: String) {
    willEnterForeground("willEnterForeground"),
    willEnterBackground("willEnterBackground"),
    willInitialize("willInitialize")
}

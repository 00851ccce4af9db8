package com.brirarix.libs.ads.core.domain.events

/**
 * Has only two values, so exhaustive when expressions over it must change if a value is added.
 */
enum class LifeCycleState {
    willEnterForeground,
    willEnterBackground
}

package com.brirarix.libs.ads.core.domain.events

enum class LifeCycleState(val value: String) {
    willInitialize("willInitialize"),
    willEnterForeground("willEnterForeground"),
    willEnterBackground("willEnterBackground")
}

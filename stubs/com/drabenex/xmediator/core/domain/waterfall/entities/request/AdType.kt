package com.drabenex.xmediator.core.domain.waterfall.entities.request

/**
 * Stand-in for the mediation SDK's ad type (XMediator core): the full-screen formats the test-mode
 * screen offers, each with the name it is saved under.
 */
enum class AdType(val value: String) {
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    APP_OPEN("app_open")
}

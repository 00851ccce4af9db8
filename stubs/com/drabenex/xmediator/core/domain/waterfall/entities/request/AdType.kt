package com.drabenex.xmediator.core.domain.waterfall.entities.request

/**
 * Stand-in for the mediation SDK's ad type (XMediator core): the full-screen formats the test-mode
 * screen offers and the banner the ads manager's X3M adapters load, each with the name it is saved
 * under.
 */
enum class AdType(val value: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    APP_OPEN("app_open")
}

/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.drabenex.xmediator.core.api.entities

/** What the SDK is started with: the test mode and the consent. */
class InitSettings private constructor(
    val test: Boolean,
    val consentInformation: ConsentInformation?,
) {
    class Builder {
        private var test = false
        private var consentInformation: ConsentInformation? = null

        fun setUserProperties(userProperties: UserProperties) = this

        fun setTest(test: Boolean) = apply { this.test = test }

        fun setVerbose(verbose: Boolean) = this

        fun setConsentInformation(consentInformation: ConsentInformation) =
            apply { this.consentInformation = consentInformation }

        fun build() = InitSettings(test, consentInformation)
    }
}

/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.drabenex.xmediator.core.api.entities

/** What the SDK is started with: the user, test and verbose modes, and the consent. */
class InitSettings private constructor(
    val userProperties: UserProperties,
    val test: Boolean,
    val verbose: Boolean,
    val consentInformation: ConsentInformation?,
) {
    class Builder {
        private var userProperties = UserProperties()
        private var test = false
        private var verbose = false
        private var consentInformation: ConsentInformation? = null

        fun setUserProperties(userProperties: UserProperties) = apply { this.userProperties = userProperties }

        fun setTest(test: Boolean) = apply { this.test = test }

        fun setVerbose(verbose: Boolean) = apply { this.verbose = verbose }

        fun setConsentInformation(consentInformation: ConsentInformation) =
            apply { this.consentInformation = consentInformation }

        fun build() = InitSettings(userProperties, test, verbose, consentInformation)
    }
}

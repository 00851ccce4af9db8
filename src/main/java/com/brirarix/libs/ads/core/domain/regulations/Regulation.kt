/*
 * Keys under which RegulationsConsentStatusRepository stores its boolean regulation flags.
 */
package com.brirarix.libs.ads.core.domain.regulations

enum class Regulation {
    isUserCantGiveGDPRConsent
}

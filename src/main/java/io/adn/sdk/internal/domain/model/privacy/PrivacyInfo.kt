package io.adn.sdk.internal.domain.model.privacy

/**
 * Model for capturing customer consent information for advertising
 *
 * @property tcfPurposeConsents Raw TCF v2 purpose consents
 * @property gppString Raw consent string from Global Privacy Platform
 * @property hasUserConsent Does user consent to targeted advertising
 * @property doNotSell Does user signal that it does not want to share data
 */
internal class PrivacyInfo(
  val tcfPurposeConsents: String? = null,
  val gppString: String? = null,
  val hasUserConsent: Boolean = false,
  val doNotSell: Boolean = false,
) {

  override fun equals(other: Any?): Boolean =
    if (this === other) {
      true
    } else if (other !is PrivacyInfo) {
      false
    } else {
      tcfPurposeConsents == other.tcfPurposeConsents &&
        gppString == other.gppString &&
        hasUserConsent == other.hasUserConsent &&
        doNotSell == other.doNotSell
    }

  /**
   * Uses the same four fields as equals, so equal instances hash alike; a null string contributes
   * 0.
   */
  override fun hashCode(): Int =
    31 * 31 * 31 * (tcfPurposeConsents?.hashCode() ?: 0) +
      31 * 31 * (gppString?.hashCode() ?: 0) +
      31 * hasUserConsent.hashCode() +
      doNotSell.hashCode()

  /**
   * Null strings print as empty, so null and "" look identical here though equals tells them
   * apart.
   */
  override fun toString(): String =
    "Purpose Consents: ${
      tcfPurposeConsents
        ?: ""
    }, GPP: ${gppString ?: ""}, Consent: $hasUserConsent, DoNotSell: $doNotSell"
}

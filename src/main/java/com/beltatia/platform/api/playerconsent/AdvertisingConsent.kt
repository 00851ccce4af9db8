package com.beltatia.platform.api.playerconsent

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.playerconsent.advertising.ScriptedAdvertisingConsentProvider

interface AdvertisingConsent {
  val isPrivacyOptionsRequired: Boolean
  val snapshot: AdvertisingConsentSnapshot
  val outcome: AdvertisingConsentOutcome

  /**
   * The result arrives through the callback, so a failure comes back as an error (null on
   * success) instead of being thrown.
   */
  fun showPrivacyOptions(completion: (AdvertisingConsentError?) -> Unit)
  fun reset()

  @PlatformBindingApi
  fun disposeAdvertising(): AdvertisingConsentSnapshot

  @PlatformBindingApi
  fun useScriptedProvider(): ScriptedAdvertisingConsentProvider
}

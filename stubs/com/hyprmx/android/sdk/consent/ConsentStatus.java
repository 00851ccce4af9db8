/* Stand-in for the HyprMX SDK (an outside ad SDK, not rebuilt): only the members the brirarix hyprmx adapter calls. */
package com.hyprmx.android.sdk.consent;

public enum ConsentStatus { CONSENT_STATUS_UNKNOWN, CONSENT_GIVEN, CONSENT_DECLINED }

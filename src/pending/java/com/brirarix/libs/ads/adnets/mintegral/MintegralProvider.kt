package com.brirarix.libs.ads.adnets.mintegral

import android.content.Context

import com.mbridge.msdk.MBridgeSDK
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent

// 1 allows collecting personal info, 0 forbids it; any other consent state is left unset
fun setConsentStatus(context: Context, sdk: MBridgeSDK, gdprConsent: GDPRConsent) {
    val isConsentAllowed = when (gdprConsent) {
        GDPRConsent.GRANTED -> 1
        GDPRConsent.NOT_GRANTED -> 0
        else -> null
    }
    // For any other consent state no call is made at all, instead of sending a default.
    isConsentAllowed?.let { sdk.setConsentStatus(context, it) }
}

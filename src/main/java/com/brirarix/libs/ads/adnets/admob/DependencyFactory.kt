/*
 * Builds AdMob ad requests; when GDPR consent is NOT_GRANTED, it adds the npa extra set to "1"
 * through AdMobAdapter, which requests non-personalized ads.
 */
package com.brirarix.libs.ads.adnets.admob

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent

class DependencyFactory {
    fun createAdRequest(gdprConsent: GDPRConsent): AdRequest = Bundle()
            .also {
                // GRANTED and UNKNOWN both leave the extras bundle empty, so their requests carry
                // no npa flag.
                if (gdprConsent == GDPRConsent.NOT_GRANTED) {
                    it.putString("npa", "1")
                }
            }.let {
                AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, it)
                        .build()
            }
}

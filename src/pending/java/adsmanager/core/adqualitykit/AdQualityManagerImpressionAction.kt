/*
 * Captures every argument of one AdQualityManager.checkImpression call so it can be made later,
 * when invoked.
 */
package adsmanager.core.adqualitykit

import adsmanager.core.adqualitykit.config.AdQualityConfigurationProvider
import adsmanager.core.adqualitykit.models.AdQualityAdType
import android.app.Activity
import android.view.View

class AdQualityManagerImpressionAction(
    @JvmField val enabled: Boolean,
    @JvmField val view: View,
    @JvmField val manager: AdQualityManager,
    @JvmField val adUnit: String,
    @JvmField val provider: AdQualityConfigurationProvider,
    @JvmField val network: String,
    @JvmField val type: AdQualityAdType,
    @JvmField val placement: String,
    @JvmField val extras: Map<*, *>,
    @JvmField val startTime: Long,
    @JvmField val creativeId: Long,
    @JvmField val activity: Activity
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Fields are passed in declaration order and the call's result is returned unchanged;
        // nothing is checked here.
        return AdQualityManager.checkImpression(enabled, view, manager, adUnit, provider, network, type, placement, extras, startTime, creativeId, activity)
    }
}

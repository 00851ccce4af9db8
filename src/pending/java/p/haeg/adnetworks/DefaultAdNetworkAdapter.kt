/*
 * Base BannerAdHolder that fills every member with a neutral default. It returns null for the
 * placement, config, name and version, UNKNOWN for the state and data type, and does nothing in
 * its hooks. It still reports itself enabled and available.
 */
package p.haeg.adnetworks

import android.app.Activity
import com.mibefen.sdk.engine.adformat.AdDataType

abstract class DefaultAdNetworkAdapter : BannerAdHolder {
    override fun getPlacementId(): String? {
        return null
    }

    override fun getConfigOrNull(): AdFilterData? {
        return null
    }

    override fun getNetworkName(): String? {
        return null
    }

    override fun getVersion(): String? {
        return null
    }

    override fun getAdState(): CreativeType {
        return CreativeType.UNKNOWN
    }

    override fun onActivityChanged(activity: Activity?) {}
    override fun onReset() {}

    override fun getAdDataType(): AdDataType {
        return AdDataType.UNKNOWN
    }

    override fun setTag(tag: String?) {}
    /**
     * Rejects every request by default, so a subclass must override this before it can handle any
     * params.
     */
    override fun canHandleParams(adRequestParams: AdRequestParam?): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isAvailable(): Boolean {
        return true
    }


}

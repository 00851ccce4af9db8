/*
 * Exposes the device form-factor label to Java callers as a static method.
 */
package adsmanager.core.api

import adsmanager.core.utils.DeviceFormFactor

import android.content.Context

object WildAdsDevice {

    @JvmStatic
    fun formFactor(context: Context): String = DeviceFormFactor.label(context)
}

/*
 * Supplies the platform device ID from DeviceIdGenerator for the Context, mapping a null result to
 * an empty string; GuidIdProvider is the default fallbackIdProvider.
 */
package com.beltatia.platform.services.identification

import android.content.Context
import com.beltatia.platform.utilities.idprovider.GuidIdProvider
import com.beltatia.platform.utilities.idprovider.IdProvider

internal class AndroidDeviceIdProvider(
    private val context: Context,
    override val fallbackIdProvider: IdProvider = GuidIdProvider(),
) : DeviceIdProvider {
    override fun platformDeviceId(): String = DeviceIdGenerator.generate(context) ?: ""
}

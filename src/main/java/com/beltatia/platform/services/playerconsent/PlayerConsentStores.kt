package com.beltatia.platform.services.playerconsent

import android.content.Context

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage

/**
 * Exposes the same key and file as PlayerConsentStore, so bindings read and write the status the
 * service uses.
 */
@PlatformBindingApi
object PlayerConsentStores {
    /** The key under which the status is stored. */
    const val STATUS_KEY = PlayerConsentStore.STATUS_KEY

    /** The [KeyValueStorage] backed by the private file of this module. */
    fun makeStore(context: Context): KeyValueStorage = PlayerConsentStore.makeStorage(context)
}

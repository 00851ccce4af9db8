package com.beltatia.platform.services.singular

import android.content.Context
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.singular.SingularOptions
import com.beltatia.platform.services.identification.IdentificationInternal
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.SharedPreferencesStorage

/**
 * Dependencies and configuration for PlatformSingular module.
 */
class PlatformSingularDependencies(
    /** Application context */
    val context: Context,

    /** Identification service. */
    val identification: IdentificationInternal,

    /** Analytics service. Can be null. */
    val analytics: Analytics?,

    /** Singular endpoint to call. May be provided for unit testing. */
    sdk: SingularSdk? = null,

    /** Holder for key-value storage. May be provided for unit testing. */
    store: KeyValueStorage? = null,

    /** Start gate to use. Defaults to shared instance. */
    val startGate: SingularStartGate = SingularStartGate.shared,

    /** Source of the Facebook application id and anonymous device id. */
    val facebookIdSource: SingularFacebookIdSource = SingularFacebookIdAdapter(),

    /** Source of the Firebase Analytics app instance id. */
    val firebaseIdSource: SingularFirebaseIdSource = SingularFirebaseIdAdapter(),

    /** Singular options. */
    val options: SingularOptions = SingularOptions()
) {
    /** Actual sdk endpoint to use. Defaults to a [SingularSdkAdapter] on [startGate]. */
    val sdk: SingularSdk = sdk ?: SingularSdkAdapter(startGate)

    /** Actual store to use. Defaults to shared preferences. */
    val store: KeyValueStorage = store ?: SharedPreferencesStorage(
        context.getSharedPreferences(
            SingularAttributionStores.PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
    )
}

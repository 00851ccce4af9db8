package com.beltatia.platform.services.singular

import android.content.Context

/** Source of the user's Firebase Analytics app instance id. */
interface SingularFirebaseIdSource {
    /**
     * Resolves the Firebase app instance id and delivers it to [onResult],
     * or null when it cannot be resolved.
     */
    fun appInstanceId(context: Context, onResult: (String?) -> Unit)
}

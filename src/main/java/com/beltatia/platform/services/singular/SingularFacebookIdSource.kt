package com.beltatia.platform.services.singular

import android.content.Context
import android.content.pm.PackageManager

/** Source of the Facebook application id and anonymous device id. */
interface SingularFacebookIdSource {
    /** Returns the anonymous id or null when it cannot be read. */
    @Throws(PackageManager.NameNotFoundException::class)
    fun anonymousId(context: Context): String?

    /** Returns the Facebook application id or null when it cannot be read. */
    @Throws(PackageManager.NameNotFoundException::class)
    fun applicationId(context: Context): String?
}

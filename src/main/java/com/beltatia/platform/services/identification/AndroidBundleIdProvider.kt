/*
 * Reports the Context's package name as the app's bundle identifier.
 */
package com.beltatia.platform.services.identification

import android.content.Context

internal class AndroidBundleIdProvider(
    private val context: Context,
) : BundleIdProvider {
    override fun bundleId(): String = context.packageName
}

/*
 * Reads one key from the metadata bundle of the app's manifest; a manifest with no metadata gives
 * null.
 */
package com.brirarix.libs.ads.core.domain.configuration

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the <meta-data> entries of the application's manifest.
 */
class AndroidMetadataService(private val context: Context) : MetadataService {
    override fun getValueFromKey(key: String): Any? =
        context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)
}

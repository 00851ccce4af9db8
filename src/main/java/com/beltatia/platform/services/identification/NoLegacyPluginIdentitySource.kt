package com.beltatia.platform.services.identification

/** Provides no legacy install records. */
internal object NoLegacyPluginIdentitySource : LegacyPluginIdentitySource {

    /**
     * Both reads return null, which the parser treats as no record.
     */
    override fun currentInstallJson(): String? = null

    override fun firstInstallJson(): String? = null

    override fun clear() {
        // There is nothing to remove.
    }
}

package com.beltatia.platform.services.identification

/** Reads and clears the install records persisted by the legacy identification plugin. */
interface LegacyPluginIdentitySource {

    /** The JSON record of the current install, or null when there is none. */
    fun currentInstallJson(): String?

    /** The JSON record of the first install, or null when there is none. */
    fun firstInstallJson(): String?

    /** Removes every persisted install record. */
    fun clear()
}

package com.beltatia.platform.services.identification

import com.beltatia.platform.api.identification.InstallInfo

/**
 * A store that keeps nothing: it never holds a first install.
 */
internal class NoOpIdentificationPersistentStore : IdentificationPersistentStore {

    override fun firstInstallInfo(): InstallInfo? = null

    /**
     * Saves are discarded, so firstInstallInfo stays null even straight after a save.
     */
    override fun saveFirstInstall(info: InstallInfo) {
    }

    override fun clearFirstInstall() {
    }
}

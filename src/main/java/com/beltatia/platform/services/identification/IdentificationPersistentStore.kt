package com.beltatia.platform.services.identification

import com.beltatia.platform.api.identification.InstallInfo

/**
 * Persists the original install identity apart from the identification state file, so it can be
 * restored after that state is lost.
 */
interface IdentificationPersistentStore {
    /** Persists [info] as the original install identity. */
    fun saveFirstInstall(info: InstallInfo)

    /** Reads the persisted original install identity, or null if none exists. */
    fun firstInstallInfo(): InstallInfo?

    /** Removes the persisted original identity. */
    fun clearFirstInstall()
}

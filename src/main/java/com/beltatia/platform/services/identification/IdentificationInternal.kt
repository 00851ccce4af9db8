package com.beltatia.platform.services.identification

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.identification.Player

/**
 * The platform-internal identification surface: [Identification] plus the session and identity-write
 * operations the platform needs but a game does not.
 */
interface IdentificationInternal : Identification {
    /** Seconds the current session has run. */
    fun sessionDurationSeconds(): Long

    /**
     * True when the device id was taken over from the legacy plugin record. False by default.
     */
    fun isDeviceIdFromLegacyPlugin(): Boolean = false

    /**
     * Persists a new account identity, replacing any existing one, and emits playerUpdatedEvent.
     */
    fun setPlayer(player: Player): Outcome<Unit, IdentityPersistFailure>
}

package com.beltatia.platform.services.identification

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.identification.Player

/**
 * Binding-layer helpers with no public place on the Identification interface. They are
 * implementation specifics of the native [IdentificationImpl] service.
 */
@PlatformBindingApi
object IdentificationBinding {
    /**
     * Any other Identification implementation is ignored, and nothing is cleared.
     */
    fun clear(identification: Identification) {
        (identification as? IdentificationImpl)?.clear()
    }

    /**
     * Persists the player and maps a write failure onto the binding-level [Outcome].
     * Fails when the identification is not an [IdentificationImpl].
     */
    fun setPlayer(identification: Identification, player: Player): Outcome<Unit, String> {
        // Other implementations get a Failure instead of a cast exception.
        val impl = identification as? IdentificationImpl
            ?: return Outcome.Failure("The identification is not the native service.")
        // The success value is reduced to Unit, and a failure keeps only its error message.
        return when (val outcome = impl.setPlayer(player)) {
            is Outcome.Success -> Outcome.Success(Unit)
            is Outcome.Failure -> Outcome.Failure(outcome.error.message)
        }
    }
}

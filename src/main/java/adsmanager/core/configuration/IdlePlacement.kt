package adsmanager.core.configuration

/**
 * Idle timer registered for a placement.
 *
 * @property placementId Id of the placement the timer belongs to.
 * @property idleSeconds Seconds of inactivity for the idle timer.
 * @property pausesWhileTouching Whether the timer stops accruing time while a touch is active.
 */
data class IdlePlacement(
    val placementId: String,
    val idleSeconds: Int,
    val pausesWhileTouching: Boolean = true,
)

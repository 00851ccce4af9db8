/*
 * Lists the mediation choices a serializable configuration can name, including none.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
enum class MediationId {
    LEVEL_PLAY,
    MAX,
    X3M,
    TEST_MEDIATION,
    HEADLESS,
    NONE
}

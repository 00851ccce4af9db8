/*
 * Serializable init-config reply: de, sid, bte and tee must be present, while a payload missing
 * eid, pte, ptsu or ncn falls back to the defaults.
 */
package io.adn.sdk.internal.data.dto

import io.adn.sdk.internal.domain.constants.ConstantsKt.DEFAULT_EVROVEL_CLASS_NAMES
import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteInitConfigResponse(
    val de: Boolean,
    val sid: Int,
    val bte: Boolean,
    val eid: String? = null,
    val tee: Boolean,
    val pte: Boolean = true,
    val ptsu: String? = null,
    val ncn: List<String> = DEFAULT_EVROVEL_CLASS_NAMES,
)

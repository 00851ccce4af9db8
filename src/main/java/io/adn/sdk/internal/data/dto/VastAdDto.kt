/*
 * One ad entry with an optional id and sequence, plus exactly one inline-or-wrapper child.
 */
package io.adn.sdk.internal.data.dto

data class VastAdDto(
    val id: String?,
    val sequence: Int?,
    val child: VastAdChildDto
)

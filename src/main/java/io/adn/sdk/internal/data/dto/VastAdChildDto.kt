/*
 * Sealed choice for an ad's content: either an inline body or a wrapper.
 */
package io.adn.sdk.internal.data.dto

sealed interface VastAdChildDto {
    data class InLine(val inline: VastInLineDto) : VastAdChildDto
    data class Wrapper(val wrapper: VastWrapperDto) : VastAdChildDto
}

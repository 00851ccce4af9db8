/*
 * Ad parameter text with a nullable flag for XML encoding; null leaves the encoding unstated.
 */
package io.adn.sdk.internal.data.dto

data class VastAdParametersDto(
    val value: String,
    val isXmlEncoded: Boolean?
)

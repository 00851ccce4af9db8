package com.brirarix.libs.ads.core.infrastructure.auction

/**
 * Plain holder pairing a type tag with its content; neither is checked.
 */
@SuppressWarnings("Detekt.UnusedPrivateMember")
class MergeResponsePayload(
    val type: String,
    val content: String
)

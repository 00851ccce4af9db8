package com.brirarix.renderer.domain.vast

/** Holds the video creative and the optional companion creative of a VAST ad */
data class VastViewModel(
    val videoCreative: VideoCreative,
    val companionCreative: CompanionCreative?
) {
    /**
     * Equal video URLs give equal ids.
     */
    val id = videoCreative.url
}

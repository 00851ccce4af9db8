package io.adn.sdk.internal.domain.model

/**
 * How a video is fetched before playing, from the VAST media file's delivery mode:
 * "streaming" plays while loading, anything else is downloaded whole (progressive).
 */
internal enum class VideoPreloadStrategy {
    Progressive,
    Streaming;

    companion object {
        fun from(deliveryMode: String?): VideoPreloadStrategy =
            if (deliveryMode.equals("streaming", ignoreCase = true)) Streaming else Progressive
    }
}

package io.adn.sdk.internal.domain.model.ad

/**
 * How a scene was closed: by the user, by skipping, or automatically.
 */
public enum class SceneCloseType {
    USER,
    SKIP,
    AUTO,
}

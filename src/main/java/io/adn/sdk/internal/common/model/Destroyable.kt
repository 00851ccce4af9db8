package io.adn.sdk.internal.common.model

/**
 * Something that holds resources (views, players, scopes) and releases them in destroy().
 */
public interface Destroyable {
    public fun destroy()
}

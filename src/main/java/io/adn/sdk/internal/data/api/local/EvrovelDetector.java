package io.adn.sdk.internal.data.api.local;

/**
 * Holds the cached result of detecting the Evrovel SDK in the host application.
 */
public final class EvrovelDetector {

    /**
     * Null means detection has not run yet. Volatile makes a written result visible to other
     * threads, but with no lock two threads may both run detection and both write.
     */
    public volatile Boolean cached;
}

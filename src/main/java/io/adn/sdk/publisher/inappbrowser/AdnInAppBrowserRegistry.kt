package io.adn.sdk.publisher.inappbrowser

import java.util.concurrent.ConcurrentHashMap

/**
 * Registry for managing [AdnInAppBrowser] instances.
 * internal for sdk only.
 */
public object AdnInAppBrowserRegistry {

    private val browserMap = ConcurrentHashMap<String, AdnInAppBrowser>()

    /**
     * Save a [AdnInAppBrowser].
     * internal for sdk only
     */
    internal fun save(browser: AdnInAppBrowser) {
        // Saving under an existing uuid replaces the earlier entry without releasing it.
        browserMap[browser.uuid] = browser
    }

    /**
     * Remove a [AdnInAppBrowser] by [uuid].
     * internal for sdk only
     */
    internal fun remove(uuid: String) {
        browserMap.remove(uuid)
    }

    /**
     * Returns a [AdnInAppBrowser] by [uuid].
     */
    public fun get(uuid: String): AdnInAppBrowser? {
        return browserMap[uuid]
    }

    /**
     * Clear all [AdnInAppBrowser].
     * internal for sdk only
     */
    internal fun clear() {
        // Every stored browser is released before the map is emptied.
        browserMap.values.forEach { it.release() }
        browserMap.clear()
    }
}

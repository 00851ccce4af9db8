package io.adn.sdk.internal.data.repository;

/**
 * Cache configuration for the playable bridge script. It has no state, so all
 * instances are equal.
 */
public final class ScriptCacheConfig {

    /**
     * Every ScriptCacheConfig equals every other one, because the class has no fields to compare.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScriptCacheConfig)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with equals, since all instances are equal.
        return -551957849;
    }

    @Override
    public final String toString() {
        return "ScriptCacheConfig(fileName=playable_bridge.js, urlMd5PrefsKey=sdk_playable_bridge_script_url_md5)";
    }

}

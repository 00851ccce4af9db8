package com.mibefen.sdk.configuration.model.adnetworks.player

/**
 * Whose player an ad's video plays in: the ad's own (its network's) or Prebid's rendering. A format's
 * player settings are kept under the owner's name. Written from its callers.
 */
enum class PlayerConfigOwner {
    AD,
    PREBID,
    ;

    /** The key the owner's player settings stand under in a format's settings. */
    val configName: String get() = name.lowercase()
}

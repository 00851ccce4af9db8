package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

/** A video guard of one ad, with its player settings. Written from its callers. */
abstract class BasePlayer(private val params: PlayerParams) {
    /**
     * The ad's player settings: the format's (from the network's settings, `ConfigManager.getConfig`)
     * for the kind of creative and the player's owner; the defaults when the network has none.
     */
    fun playerConfig(): RefPlayerConfigBase =
        (ConfigManager.getInstance().getConfig(params.adSdk, params.adFormat) as? PlayerConfigMap)
            ?.resolvePlayerConfig(params.adDataType, params.playerConfigOwner)
            ?: RefPlayerConfigBase()
}

package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject

/**
 * Holds the player configurations of one ad format.
 * This class handles the extraction and management of player configurations
 * based on JSON representations.
 */
open class PlayerConfigMap(value: JSONObject?, val adFormat: String?) {

    /**
     * A map that holds the parsed player configurations.
     * The key is the JSON key of the configuration (or "none" when only "base"
     * is present), and the value contains the detailed player configurations.
     */
    var playerConfigDetails: MutableMap<String, RefPlayerConfigAdNetworksDetails?> =
        mutableMapOf()

    init {

        // A null value, a missing format or a missing "player" object leaves the map empty.
        value?.optJSONObject(adFormat)?.optJSONObject("player")?.let { jsonPlayerDetails ->
            val stringKeys: MutableList<String> = mutableListOf()
            try {
                jsonPlayerDetails.keys().forEach { key -> stringKeys.add(key) }
                // A lone "base" key means the whole player object is one config. {"base":{…}} is
                // stored under "none".
                if (stringKeys.size == 1 && stringKeys.contains("base")) {
                    playerConfigDetails["none"] = parseDetails(jsonPlayerDetails)
                } else {
                    // Otherwise each key is parsed separately. A non-object value gives null
                    // details.
                    jsonPlayerDetails.keys().forEach { key ->
                        playerConfigDetails[key] =
                            parseDetails(jsonPlayerDetails.optJSONObject(key))
                    }
                }
            } catch (e: Exception) {
                // Entries added before the failure are kept.
                e.logError()
            }
        }
    }

    /**
     * Retrieves the player configuration of the ad owner for the specified data type.
     *
     * @param dataType The data type for which the config is requested.
     * @return The player configuration, defaulting to a base config if not available.
     */
    fun getPlayerConfig(dataType: AdDataType): RefPlayerConfigBase {
        return resolvePlayerConfig(dataType, PlayerConfigOwner.AD)
    }

    /**
     * Never returns null. A missing owner falls back to the first entry in insertion order. An
     * empty map or a null config gives a default RefPlayerConfigBase.
     */
    fun resolvePlayerConfig(
        dataType: AdDataType,
        owner: PlayerConfigOwner
    ): RefPlayerConfigBase {
        val config: RefPlayerConfigBase?

        if (playerConfigDetails.containsKey(owner.configName)) {
            config = playerConfigDetails[owner.configName]?.getPlayerConfig(dataType)
        } else {
            // Fall back to the first available configuration.
            config = playerConfigDetails.values.firstOrNull()?.getPlayerConfig(dataType)
        }
        return config ?: RefPlayerConfigBase()
    }

    // Parse the player details from a JSON object and initialize related configurations.
    @Throws(IllegalAccessException::class)
    fun parseDetails(playerJsonDetails: JSONObject?): RefPlayerConfigAdNetworksDetails? {
        // setup() runs only when parsing produced details.
        return RefPlayerConfigAdNetworksDetails.fromJSONObject(playerJsonDetails)?.apply {
            setup()
        }
    }
}

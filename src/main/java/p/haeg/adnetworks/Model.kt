package p.haeg.adnetworks

import org.json.JSONObject

/** A model the engine stores as JSON (LocalStore.putList). Written from its callers. */
interface Model {
    fun toJson(): JSONObject
}

package p.haeg.adnetworks

import org.json.JSONArray

/** Writes a list of models as a JSON array. Written from its caller (LocalStore). */
object ModelSerializer {
    fun <I : Model> toJsonArray(list: ModelList<I>): JSONArray = JSONArray().apply { list.forEach { put(it.toJson()) } }
}

/*
 * Defaults a JsonBuilder2 to an empty object, with ignoreNulls and ignoreNegatives set to true.
 */
package p.haeg.adnetworks

import org.json.JSONObject

class DefaultJsonModel @JvmOverloads constructor(json: JSONObject = JSONObject()) :
    JsonBuilder2(json, ignoreNulls = true, ignoreNegatives = true)

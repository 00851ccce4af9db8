package com.beltatia.platform.services.remoteconfig

import org.json.JSONObject

/** Takes part in each remote config update: adds URL parameters and may refuse the data. */
abstract class UpdateCallback {
    /** Parameters added to the remote config URL as &name=value; null adds none. */
    open fun retrieveAdditionalParams(): Map<String, String>? = null

    /** False refuses the downloaded data, which is then not stored. */
    open fun shouldAcceptConfig(data: JSONObject): Boolean = true
}

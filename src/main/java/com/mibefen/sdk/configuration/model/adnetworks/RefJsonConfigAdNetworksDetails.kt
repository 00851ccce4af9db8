package com.mibefen.sdk.configuration.model.adnetworks

import org.json.JSONObject

/** Where an inspector finds JSON data in a network's ad objects, and the keys it reads there. Written from its callers. */
open class RefJsonConfigAdNetworksDetails(json: JSONObject?) : RefGenericConfigAdNetworksDetails(json)

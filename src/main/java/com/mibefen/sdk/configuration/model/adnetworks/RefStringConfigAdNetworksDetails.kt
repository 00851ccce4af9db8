package com.mibefen.sdk.configuration.model.adnetworks

import org.json.JSONObject

/** Where an inspector finds a string in a network's ad objects. Written from its callers. */
open class RefStringConfigAdNetworksDetails(json: JSONObject?) : RefGenericConfigAdNetworksDetails(json)

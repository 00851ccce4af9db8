package com.beltatia.platform.services.analytics.json

import com.google.gson.Gson

/** The one Gson instance the analytics code serializes with. */
object GsonProvider {
    @JvmStatic
    val gsonInstance: Gson = Gson()
}

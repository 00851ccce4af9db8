/*
 * Holds one Gson instance, made once and shared by every caller.
 */
package com.brirarix.libs.ads.core.infrastructure.json

import com.google.gson.Gson

object GsonProvider {
    val gsonInstance: Gson = Gson()
}

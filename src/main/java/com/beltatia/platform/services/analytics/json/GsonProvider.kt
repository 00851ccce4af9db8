/*
 * Hands out one Gson, built once and shared by callers.
 */
package com.beltatia.platform.services.analytics.json

import com.google.gson.Gson

/**
 * One shared Gson instance.
 */
object GsonProvider {
    private val gson = Gson()

    @JvmStatic
    fun getGsonInstance(): Gson = gson
}

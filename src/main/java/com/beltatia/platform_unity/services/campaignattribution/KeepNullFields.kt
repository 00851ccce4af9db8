package com.beltatia.platform_unity.services.campaignattribution

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Writes the null fields of [type] into the JSON instead of dropping them, so Unity sees every
 * key of the payload. Other types keep the Gson defaults.
 */
internal class KeepNullFields(private val type: Class<*>) : TypeAdapterFactory {

    override fun <T> create(gson: Gson, token: TypeToken<T>): TypeAdapter<T>? {
        if (token.rawType != type) return null
        val delegate = gson.getDelegateAdapter(this, token)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                val serializeNulls = out.serializeNulls
                out.serializeNulls = true
                try {
                    delegate.write(out, value)
                } finally {
                    out.serializeNulls = serializeNulls
                }
            }

            override fun read(reader: JsonReader): T = delegate.read(reader)
        }
    }
}

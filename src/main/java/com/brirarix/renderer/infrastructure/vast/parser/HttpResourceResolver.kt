package com.brirarix.renderer.infrastructure.vast.parser

import com.brirarix.renderer.domain.vast.parser.ResourceResolver
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches a resource body over HTTP; a failed response throws.
 */
class HttpResourceResolver(private val client: OkHttpClient = OkHttpClient()) : ResourceResolver {
    override fun getResource(url: String): String =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code} for $url")
            response.body.string()
        }
}

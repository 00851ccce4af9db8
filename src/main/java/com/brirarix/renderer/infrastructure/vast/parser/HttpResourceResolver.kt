package com.brirarix.renderer.infrastructure.vast.parser

import com.brirarix.renderer.domain.vast.parser.ResourceResolver
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Fetches the VAST document a wrapper points to. It blocks, so it runs on the renderer's IO
 * coroutine; any answer but a 2xx throws.
 */
class HttpResourceResolver(private val client: OkHttpClient = OkHttpClient()) : ResourceResolver {
    override fun getResource(url: String): String {
        client.newCall(Request.Builder().url(url.trim()).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("VAST resource $url answered ${response.code}")
            return response.body.string()
        }
    }
}

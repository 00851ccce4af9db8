/*
 * Sends tracking hits without blocking the caller and ignores their outcome.
 */
package com.brirarix.renderer.infrastructure.vast.tracker

import com.brirarix.renderer.domain.vast.tracker.HttpTracker
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Fires tracking URLs with an asynchronous GET; the answer is not read and failures are dropped.
 */
class OkHttpTracker(private val client: OkHttpClient = OkHttpClient()) : HttpTracker {
    override fun track(url: String) {
        // When OkHttp cannot parse the URL the builder throws, and that hit is skipped silently.
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = Unit
            // Closing the response releases the resources it holds.
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }
}

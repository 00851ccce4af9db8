/*
 * Turns a NetworkingTransportRequest into an OkHttp request and enqueues it on a copy of the
 * client that carries the request's call timeout. Either OkHttp callback becomes one
 * NetworkingTransportResponse passed to `completion`, which runs on OkHttp's callback thread.
 */
package com.beltatia.platform.services.networking

import com.beltatia.platform.api.networking.NetworkingHeader
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

/**
 * [NetworkingTransport] backed by OkHttp. Each request runs asynchronously with its own call
 * timeout; a failed call answers status 0, or a timeout when OkHttp timed it out.
 */
class OkHttpNetworkingTransport(
    private val client: OkHttpClient = OkHttpClient(),
) : NetworkingTransport {
    override fun send(request: NetworkingTransportRequest, completion: (NetworkingTransportResponse) -> Unit) {
        val builder = Request.Builder().url(request.url)
        // `addHeader` appends, so repeated header names are all sent.
        for (header in request.headers) {
            builder.addHeader(header.name, header.value)
        }
        // OkHttp requires a body for POST, PUT and PATCH, and allows none for GET.
        val body = request.body ?: if (request.method == "GET" || request.method == "DELETE") null else ByteArray(0)
        builder.method(request.method, body?.toRequestBody())

        // `newBuilder` shares the client's connection pool and dispatcher; only the call timeout
        // differs per request.
        val call = client.newBuilder()
            .callTimeout(request.timeoutMillis, TimeUnit.MILLISECONDS)
            .build()
            .newCall(builder.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // OkHttp's call timeout and socket timeouts (SocketTimeoutException) are both
                // InterruptedIOException, so each counts as a timeout.
                val isTimeout = e is InterruptedIOException
                completion(
                    NetworkingTransportResponse(
                        data = null,
                        statusCode = 0,
                        errorMessage = if (isTimeout) NetworkingImpl.TIMEOUT_ERROR_MESSAGE else e.message ?: NetworkingImpl.NETWORK_ERROR_MESSAGE,
                        isError = true,
                        isTimeout = isTimeout,
                    ),
                )
            }

            override fun onResponse(call: Call, response: Response) {
                // `use` closes the response once the whole body is read into memory.
                val answer = response.use {
                    NetworkingTransportResponse(
                        data = it.body.bytes(),
                        statusCode = it.code,
                        errorMessage = if (it.isSuccessful) null else it.message,
                        isError = !it.isSuccessful,
                        isTimeout = false,
                        headers = it.headers.map { (name, value) -> NetworkingHeader(name, value) },
                    )
                }
                completion(answer)
            }
        })
    }
}

/*
 * Reads an OkHttp response body as text on the IO dispatcher and rethrows any read failure to the
 * caller.
 */
package adsmanager.core.configuration

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import okhttp3.Call
import okhttp3.Response

private suspend fun CoroutineScope.readBody(
    call: Call,
    response: Response,
): String? {
    try {
        return async(Dispatchers.IO) {
            response.readBodyString()
        }.await().getOrThrow()
    } catch (cancellationException: CancellationException) {
        // Cancelling the call stops the blocking read that may still be running on the IO thread.
        call.cancel()
        throw cancellationException
    }
}

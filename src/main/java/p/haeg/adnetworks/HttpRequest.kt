/*
 * Runs one blocking HTTP exchange for a NetworkRequest2: it sets the method, timeouts and headers,
 * writes any body, and returns the status with the response text. Failures to connect or write
 * reach the caller (HttpExecutor catches them).
 */
package p.haeg.adnetworks

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

/** Sends one engine request over HTTP and gives the server's answer. Written from its callers. */
class HttpRequest<T>(
    private val request: NetworkRequest2<T>,
    private val url: String,
    private val headers: Map<String, String>,
) : Callable<HttpResponse2<T>> {
    override fun call(): HttpResponse2<T> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method.name
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            request.body?.let { body ->
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val code = connection.responseCode
            // Codes of 400 and above are read from the error stream, since the input stream throws
            // for them.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            // A missing error stream gives empty text.
            val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            return HttpResponse2(code, text)
        } finally {
            // Disconnects even when writing or reading throws.
            connection.disconnect()
        }
    }
}

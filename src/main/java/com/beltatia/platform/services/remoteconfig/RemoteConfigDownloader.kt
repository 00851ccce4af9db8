package com.beltatia.platform.services.remoteconfig

import android.content.Context

import com.eldatec.libs.core.Logger
import com.eldatec.libs.secnet.TFGSecureUrlConnection

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * A thread that downloads the configuration from the remote configuration server
 */
internal class RemoteConfigDownloader
/**
 * Public constructor for objects of type [RemoteConfigDownloader].
 *
 * @param context                    The application context.
 * @param additionalUrlParams        Additional URL parameters object. Will be used as &name=value
 * in the http request.
 * @param communicationListener      The callback for receiving notifications from the asynchronous
 * task after connecting to the remote config endpoint.
 * @param isDebug                    Specifies if should use the property for debug (staging) or
 * release (production). True means that the debug property will
 * be used, false means the release property will be used.
 */
(private val context: Context,
 private val additionalUrlParams: Map<String, String>,
 private val communicationListener: RemoteConfigSource.Listener,
 private val isDebug: Boolean) : Thread() {

    /**
     * Execute the download process. Will read all the available configuration
     * through the HTTP connection.
     *
     * @param connection The response retrieved when connecting to the backend.
     * @return An array with all the bytes from the downloaded data.
     */
    @Throws(IOException::class)
    private fun downloadFile(connection: HttpURLConnection): ByteArray {
        // The Authorization header is set before contentLength is read, because reading it sends
        // the request, and request properties can no longer be changed once connected.
        connection.setRequestProperty("Authorization", RemoteConfigUrl.getAuthProperty(isDebug))

        val contentLength = connection.contentLength
        val defaultSize = 8192
        // contentLength is -1 when the server sends no length, so the buffer then starts at 8192
        // bytes and grows as needed.
        val outputStream = ByteArrayOutputStream(if (contentLength > 0) contentLength else defaultSize)

        val out = BufferedOutputStream(outputStream)

        try {
            val data = ByteArray(1024)
            val bis = BufferedInputStream(connection.inputStream)
            while (true) {
                // read returns -1 only at end of stream; otherwise only the first read bytes of
                // data are valid and copied.
                val read = bis.read(data)
                if (read < 0) {
                    break
                }
                out.write(data, 0, read)
            }

            // Flushing moves the bytes still held by the BufferedOutputStream into outputStream;
            // without it toByteArray could miss the tail.
            out.flush()
        } finally {
            // Disconnect runs even when reading fails; the exception still reaches run() and ends
            // up in onError.
            connection.disconnect()
        }

        return outputStream.toByteArray()
    }

    override fun run() {
        Logger.log(this, "Downloading remote config from server")
        var connection: HttpURLConnection? = null
        try {
            val remoteConfigUrl = RemoteConfigUrl.get(context, additionalUrlParams, isDebug)
            Logger.log(this, "Using URL: %s", remoteConfigUrl)

            val startTime = System.currentTimeMillis()
            // Debug builds use a plain URL connection; release builds go through
            // TFGSecureUrlConnection.
            connection = if (isDebug) {
                URL(remoteConfigUrl).openConnection() as HttpURLConnection
            } else {
                TFGSecureUrlConnection.getSecureURLConnection(context, remoteConfigUrl) as HttpURLConnection
            }
            // Milliseconds: 10 s to connect, 30 s per read; exceeding either throws and is
            // reported via onError.
            connection.connectTimeout = 10000
            connection.readTimeout = 30000
            val data = downloadFile(connection)
            val timeDifference = System.currentTimeMillis() - startTime

            val response = connection.responseCode.toString()

            Logger.log(this, "Payload downloaded successfully - Response code: $response, time spent: $timeDifference ms")
            // String(ByteArray) decodes as UTF-8 in Kotlin.
            communicationListener.onSuccess(String(data))
        } catch (e: Exception) {
            Logger.warn(this, "Problems while fetching payload", e)
            communicationListener.onError(e)
        }
    }
}

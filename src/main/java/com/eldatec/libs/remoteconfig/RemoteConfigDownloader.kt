/*
 * Runs on its own thread to fetch the remote config payload over HTTP and hand it to a listener.
 * run() builds the URL, opens a plain connection in debug mode or a secure one otherwise, and sets
 * timeouts. It then calls downloadFile, which adds the authorization header and reads the whole
 * body into memory. The body goes to onSuccess as a string. Any exception along the way goes to
 * onError instead.
 */
package com.eldatec.libs.remoteconfig

import android.content.Context
import com.beltatia.platform.services.remoteconfig.RemoteConfigUrl
import com.eldatec.libs.core.Logger
import com.eldatec.libs.secnet.TFGSecureUrlConnection
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

internal class RemoteConfigDownloader constructor(
    private val context : Context,
    private val additionalUrlParams: Map<String, String>,
    private val communicationListener: RemoteConfigSource.Listener,
    private val isDebug : Boolean
) : Thread() {
    override fun run() {
        Logger.log(this, "Downloading remote config from server")

        try {
            val url = RemoteConfigUrl.get(context, additionalUrlParams, isDebug)

            Logger.log(this, "Using URL: %s", url)
            val connectionStartTime = System.currentTimeMillis()

            val conn: URLConnection
            if( isDebug ) {
                conn = URL(url).openConnection()
            } else {
                conn = TFGSecureUrlConnection.getSecureURLConnection(context, url)
            }

            conn.connectTimeout = 10000
            conn.readTimeout = 30000

            // The cast throws if the connection is not HTTP, and that exception is caught below
            // and reported through onError.
            val payloadData = downloadFile(conn as HttpURLConnection)

            Logger.log(this,
                "Payload downloaded successfully - Response code: "
                        + conn.responseCode
                        + ", time spent: "
                        + (System.currentTimeMillis() - connectionStartTime)
                        + " ms")

            communicationListener.onSuccess(String(payloadData))

        } catch (e: Exception) {
            Logger.warn(this, "Problems while fetching payload", e)
            communicationListener.onError(e)
        }
    }

    @Throws(IOException::class)
    private fun downloadFile(conn: HttpURLConnection): ByteArray {
        conn.setRequestProperty("Authorization", RemoteConfigUrl.getAuthProperty(isDebug))
        val contentLength = conn.contentLength
        // Sizes the buffer from Content-Length when the server sends one, so a 500-byte body
        // starts at 500. An unknown length of -1 falls back to 8 KB.
        val byteArrayOutputStream = ByteArrayOutputStream(if (contentLength > 0) contentLength else 8 * 1024)
        val os = BufferedOutputStream(byteArrayOutputStream)
        try {
            val buffer = ByteArray(1024)
            val inputStream = BufferedInputStream(conn.inputStream)

            var readBytes: Int = inputStream.read(buffer)
            while (readBytes >= 0) {
                os.write(buffer, 0, readBytes)
                readBytes = inputStream.read(buffer)
            }
            os.flush()
        } finally {
            // The connection is disconnected even when reading fails, and the exception still
            // propagates up to run().
            conn.disconnect()
        }

        return byteArrayOutputStream.toByteArray()
    }
}

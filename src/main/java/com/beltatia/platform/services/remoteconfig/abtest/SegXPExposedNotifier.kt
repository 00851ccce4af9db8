/*
 * Posts a JSON body with tracking_id and experiment_slugs to a SegXP tracking endpoint on its own
 * thread. A caller builds the URL with getSegXPURL, constructs the notifier and starts it. Errors
 * from connecting, writing the body or reading the response are logged and swallowed. The
 * connection is disconnected in every case once the try block is entered.
 */
package com.beltatia.platform.services.remoteconfig.abtest

import com.eldatec.libs.core.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class SegXPExposedNotifier(
    private val segXPSlugs: List<String>,
    private val trackingValue: String,
    private val url: URL
) : Thread() {

    override fun run() {
        super.run()

        var connection:HttpURLConnection = getConnection(url)
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")

        val experimentData = JSONObject()
            .put("tracking_id", trackingValue)
            .put("experiment_slugs", JSONArray(segXPSlugs))
            .toString()
        val messageToPost = experimentData.toByteArray(charset("utf-8"))
        // The length is the byte count of the UTF-8 encoding rather than the character count, so
        // non-ASCII slugs are sized correctly.
        connection.setFixedLengthStreamingMode(messageToPost.size)

        try {
            connection.connect()
            connection.outputStream.use { stream ->
                stream.write(messageToPost)
            }

            // Ensure that HttpURLConnection sends message immediately by reading response
            connection.inputStream.close()
        } catch (e: Exception) {
            Logger.warn(this, "Error notifying Segxp", e)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val SEGXP_STAGING_URL = "https://experiments-manager.stag.vendor.example"
        private const val SEGXP_PRODUCTION_URL = "https://experiments-manager.vendor.example"
        private const val TRACK_ENDPOINT = "/api/v1/experiments/trackings"

        /**
         * HttpURLConnection reads these in milliseconds: 10 s to connect and 30 s to read.
         */
        private const val SEGXP_CONNECT_TIMEOUT = 10000
        private const val SEGXP_READ_TIMEOUT = 30000

        fun getSegXPURL(debug: Boolean): URL {
            // Debug builds use the staging host, and all other builds use production.
            val baseURL = if (debug) {
                SEGXP_STAGING_URL
            } else {
                SEGXP_PRODUCTION_URL
            }

            return URL("$baseURL$TRACK_ENDPOINT")
        }

        @JvmStatic
        private fun getConnection(url: URL): HttpURLConnection {
            // openConnection does not connect yet, and the cast holds only for http or https URLs.
            return (url.openConnection() as HttpURLConnection).apply {
                connectTimeout = SEGXP_CONNECT_TIMEOUT
                readTimeout = SEGXP_READ_TIMEOUT
            }
        }


    }
}

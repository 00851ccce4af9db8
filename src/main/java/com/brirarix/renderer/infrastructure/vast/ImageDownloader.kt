package com.brirarix.renderer.infrastructure.vast

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageDownloader {

    /**
     * This method is responsible for downloading and decoding a Bitmap from the given url
     * @param url url of the bitmap to be downloaded
     * @return the decoded [Bitmap], or null if the response is not OK
     */
    suspend fun downloadImage(url: String): Bitmap? = withContext(Dispatchers.IO) {
        // This call blocks, which is why the whole body runs on Dispatchers.IO.
        val connection = URL(url).openConnection() as HttpURLConnection
        var bitmap: Bitmap? = null
        try {
            connection.apply {
                doInput = true
                connect()
                // Any status other than 200 leaves bitmap null. decodeStream also yields null when the
                // bytes are not a decodable image.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream.use {
                        bitmap = BitmapFactory.decodeStream(it)
                    }
                }
            }
        } finally {
            connection.disconnect()
        }
        bitmap
    }
}

/*
 * Holds the default media settings and turns a download failure into a media error category by
 * checking the exception type in a fixed order.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public abstract class MediaUtils {

    /**
     * The default chunk size is 500 * 1024 = 512000, with streaming off and a 1.0 second minimum
     * playable duration.
     */
    public static final MediaConfig defaultConfig = new MediaConfig(500 * 1024, false, 1.0);
    public static final MediaErrorCategory mapToErrorCategory(Exception cause) {
        MediaErrorCategory category;
        // UnknownHostException, SocketException and SSLHandshakeException all extend IOException,
        // so they must be tested before the IOException branch or they would be filed under IO. A
        // null cause matches no branch and yields UNKNOWN.
        if (cause instanceof UnknownHostException) {
            category = MediaErrorCode.UNKNOWN_HOST;
        } else if (cause instanceof SocketException) {
            category = MediaErrorCode.SOCKET;
        } else if (cause instanceof SSLHandshakeException) {
            category = MediaErrorCode.SSL_HANDSHAKE;
        } else if (cause instanceof IOException) {
            category = MediaErrorCode.IO;
        } else if (cause instanceof SecurityException) {
            category = MediaErrorCode.SECURITY;
        } else if (cause instanceof MediaSourceException) {
            category = MediaErrorCode.MEDIA_SOURCE;
        } else if (cause instanceof NumberFormatException) {
            category = MediaErrorCode.NUMBER_FORMAT;
        } else {
            category = MediaErrorCode.UNKNOWN;
        }

        return category;
    }
}

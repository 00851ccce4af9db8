/*
 * Reads the whole response body as text inside a Result, giving null when there is no body.
 */
package adsmanager.core.configuration

import okhttp3.Response

internal fun Response.readBodyString(): Result<String?> = runCatching {
    body?.string()
}

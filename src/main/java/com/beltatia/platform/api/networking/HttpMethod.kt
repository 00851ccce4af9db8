/*
 * Lists the HTTP verbs a request may carry, plus UNKNOWN.
 */
package com.beltatia.platform.api.networking

enum class HttpMethod {
    UNKNOWN,
    GET,
    POST,
    PATCH,
    PUT,
    DELETE
}

package com.eldatec.libs.secnet.client;

/**
 * The HTTP verbs HttpRequest offers; the name is what goes on the request line.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    OPTIONS,
    TRACE
}

package p.haeg.adnetworks

/** The HTTP method of an engine request. Written from its callers. */
enum class HttpMethod2 {
    GET,
    POST,
}

package p.haeg.adnetworks

/** What an engine request's server answered. Written from its callers. */
class HttpResponse2<T>(private val statusCode: Int, private val body: String) {
    fun getStatusCode(): Int = statusCode

    fun getBody(): String = body

    fun isSuccess(): Boolean = statusCode in 200..299

    /** A server error or too many requests: the same request may succeed later. */
    fun isRetryable(): Boolean = statusCode >= 500 || statusCode == 429
}

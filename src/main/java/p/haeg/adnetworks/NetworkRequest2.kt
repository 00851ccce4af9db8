package p.haeg.adnetworks

import org.json.JSONObject

/** One HTTP request of the engine: method, URL, JSON body and the listener told how it came back. Written from its callers. */
class NetworkRequest2<T>(
    val method: HttpMethod2,
    private val url: String,
    val body: JSONObject?,
    private val listener: AdEventListener3<T>,
) {
    @Volatile
    var isFinished = false
        private set

    fun getUrl(): String = url

    fun getListener(): AdEventListener3<T> = listener

    fun finish() {
        isFinished = true
    }
}

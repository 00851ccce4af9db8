package p.haeg.adnetworks

import java.util.UUID

/**
 * One report the engine sends through AdLoadScheduler: builds its request, counts failed tries and
 * is kept for a later try while it may retry and is persistent. Written from its callers.
 */
abstract class AdRequestTask<T>(
    protected val params: AdRequestParams,
    protected val clazz: Class<T>?,
    protected var baseCallback: ResponseCallback<T>?,
) {
    val id: UUID = UUID.randomUUID()
    var retryCount = 0
        private set
    private var request: NetworkRequest2<T>? = null

    abstract fun createRequest(): NetworkRequest2<T>

    open fun getResponseClass(): Class<T>? = clazz

    fun getRequest(): NetworkRequest2<T> = request ?: createRequest().also { request = it }

    fun getUrl(): String = getRequest().getUrl()

    open fun getHeaders(): Map<String, String> = mapOf("Content-Type" to "application/json")

    /** The server's answer as the response class: one made from the body's text. */
    fun parse(body: String): T? = runSafely { getResponseClass()?.getConstructor(String::class.java)?.newInstance(body) }

    fun onFailure() {
        retryCount++
    }

    /** Done with: the next try builds its request anew. */
    fun onComplete() {
        request = null
    }

    fun cancel() {
        request?.finish()
    }

    open fun shouldRetry(): Boolean = retryCount < MAX_RETRIES

    open fun isPersistent(): Boolean = false

    /** Ready to go before the engine's initialization has succeeded. */
    open fun isPrepared(): Boolean = false

    companion object {
        const val MAX_RETRIES = 3
    }
}

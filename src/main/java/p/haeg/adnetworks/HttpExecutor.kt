package p.haeg.adnetworks

/** Runs an engine request on the caller's thread and tells the callback; null when it could not be sent. Written from its callers. */
object HttpExecutor {
    @JvmStatic
    fun <T> execute(request: HttpRequest<T>, callback: Callback2<HttpResponse2<T>>) {
        val response = try {
            request.call()
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
        callback.onResult(response)
    }
}

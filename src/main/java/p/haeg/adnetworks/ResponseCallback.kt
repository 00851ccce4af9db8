package p.haeg.adnetworks

/** Told the result of a report the engine sent. Written from its callers. */
fun interface ResponseCallback<T> {
    fun onResult(result: SendResult, message: String?, data: T?)
}

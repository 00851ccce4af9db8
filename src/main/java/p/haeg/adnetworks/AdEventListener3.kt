package p.haeg.adnetworks

/** Told how an engine request came back: the body, the URL and the parsed answer, or the failure. Written from its callers. */
interface AdEventListener3<T> {
    fun onSuccess(response: String, url: String, result: T?)

    fun onFailure(url: String?, code: Int, message: String?)
}

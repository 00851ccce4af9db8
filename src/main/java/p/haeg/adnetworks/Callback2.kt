package p.haeg.adnetworks

/** Told the result of a task the engine's executor ran. Written from its callers. */
fun interface Callback2<T> {
    fun onResult(result: T?)
}

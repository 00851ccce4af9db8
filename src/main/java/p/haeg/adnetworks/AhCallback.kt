package p.haeg.adnetworks

/** Told the result of each round of the engine's service loop. Written from its callers. */
fun interface AhCallback {
    fun onResult(result: InitResult?)
}

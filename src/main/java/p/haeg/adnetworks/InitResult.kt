package p.haeg.adnetworks

/** The outcome of one round of the engine's service loop (AhServiceRunner). Written from its callers. */
enum class InitResult {
    SUCCESS,
    SUCCESS_PERIODIC,
    FAILURE_AND_STOP,
}

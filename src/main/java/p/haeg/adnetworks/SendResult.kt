package p.haeg.adnetworks

/** How a report the engine sent came back. Written from its callers. */
enum class SendResult {
    SUCCESS,
    FAILURE,
    FAILURE_AND_STOP,
}

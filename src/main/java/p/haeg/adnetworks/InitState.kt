package p.haeg.adnetworks

/** Where the engine's initialization stands. Written from its callers. */
enum class InitState {
    NotInitialized,
    Initializing,
    InitializationSucceeded,
    InitializationFailed,
}

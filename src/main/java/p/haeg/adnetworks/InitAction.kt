package p.haeg.adnetworks

/** What runs once, at the engine's first successful start (SdkInitializer): the lifetime-value state of a first run starts anew. */
object InitAction {
    fun run() {
        LtvTracker.resetOnStart()
    }
}

package p.haeg.adnetworks

/** The thread an executor task runs on. Written from its callers. */
enum class ThreadType {
    BACKGROUND,
}

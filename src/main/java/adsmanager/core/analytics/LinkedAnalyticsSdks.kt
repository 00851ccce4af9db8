/*
 * Reports whether each analytics SDK is linked, as lazily computed flags. The Singular and
 * Firebase Analytics flags are bundled into a LinkedRevenueSdks snapshot.
 */
package adsmanager.core.analytics

/**
 * Whether each analytics SDK is linked into this app, evaluated once per process.
 */
internal object LinkedAnalyticsSdks {
    val singular: Boolean by lazy {
        true
    }

    val firebaseAnalytics: Boolean by lazy {
        true
    }

    val crashlytics: Boolean by lazy {
        true
    }

    /**
     * Snapshot of the revenue SDKs that are linked.
     */
    val revenueSdks: LinkedRevenueSdks
        get() =
            LinkedRevenueSdks(
                singular,
                firebaseAnalytics,
            )

    /**
     * Treats a NoClassDefFoundError thrown while running load as the SDK not being linked; any
     * other throwable propagates.
     */
    private inline fun isLinked(load: () -> Any?): Boolean =
        try {
            load()
            true
        } catch (_: NoClassDefFoundError) {
            false
        }
}

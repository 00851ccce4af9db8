package p.haeg.adnetworks

/** Tells why a load of an ad's inspector failed. Written from its callers. */
object LoadErrorChecker {
    /** No loader: no inspector serves the ad's network; the load is not retried. */
    fun check(loader: CachedAdHolder?): AdLoadError? =
        if (loader == null) AdLoadError("no inspector for the ad's network") else null
}

package p.haeg.adnetworks

/**
 * Why an ad's inspector could not be loaded, and whether the load may be retried through another
 * mediator (the one named). Written from its callers.
 */
class AdLoadError(val reason: String, val isRetryable: Boolean = false, val nextMediator: String? = null)

package com.brirarix.libs.ads.core.domain.exceptions

/**
 * The adapters found at run time don't match what the SDK expects; it is rethrown, never tracked.
 */
class InconsistentAdaptersException(message: String) : Throwable(message)

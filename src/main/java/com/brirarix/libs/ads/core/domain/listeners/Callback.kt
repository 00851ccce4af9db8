package com.brirarix.libs.ads.core.domain.listeners

/**
 * Takes an untyped argument list; each implementation decides what each position means.
 */
interface Callback {
    fun call(vararg params: Any?)
}

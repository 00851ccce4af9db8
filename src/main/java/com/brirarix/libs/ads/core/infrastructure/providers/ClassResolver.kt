package com.brirarix.libs.ads.core.infrastructure.providers

/**
 * Makes an instance of a class given its name; throws when the class is not there.
 */
interface ClassResolver {
    fun newInstanceForClassName(className: String): Any
}

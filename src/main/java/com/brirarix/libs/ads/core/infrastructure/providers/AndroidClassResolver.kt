package com.brirarix.libs.ads.core.infrastructure.providers

/**
 * Loads the class from the app's class path and calls its no-argument constructor.
 */
class AndroidClassResolver : ClassResolver {
    override fun newInstanceForClassName(className: String): Any =
        Class.forName(className).getDeclaredConstructor().newInstance()
}

/*
 * Gives any value its runtime KClass, and nullable values a lazy fallback.
 */
package com.brirarix.renderer.domain

import kotlin.reflect.KClass

val <T : Any> T.kClass: KClass<T>
    get() = this.javaClass.kotlin

inline fun <T> T?.ifNull(block: () -> T) : T {
    return this ?: block()
}

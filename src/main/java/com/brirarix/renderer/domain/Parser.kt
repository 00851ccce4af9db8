/*
 * Turns a string into a value of the parsed type.
 */
package com.brirarix.renderer.domain

interface Parser<T> {
    fun parse(str: String): T
}

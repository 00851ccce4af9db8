/*
 * The sink that log lines go to, with one method per level.
 */
package com.brirarix.libs.ads.core.infrastructure.log

interface Output {
    fun d(tag: String, str: String)

    fun e(tag: String, str: String)

    fun i(tag: String, str: String)

    fun w(tag: String, str: String)
}

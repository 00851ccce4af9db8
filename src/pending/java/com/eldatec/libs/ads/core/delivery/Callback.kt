/*
 * Internal callback contract taking any number of untyped, nullable arguments.
 */
package com.eldatec.libs.ads.core.delivery

internal interface Callback {
    fun call(vararg params: Any?)
}

/*
 * Abstracts clock access behind an interface for current-time and elapsed-time queries in
 * milliseconds.
 */
package com.brirarix.libs.ads.core.domain

interface Timer {
    fun currentTimeMillis(): Long
    fun elapsedTimeInMillis(time: Long): Long
}

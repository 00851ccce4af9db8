/*
 * Abstracts the clock: callers read the current time in milliseconds and the elapsed milliseconds
 * since a given timestamp.
 */
package com.eldatec.libs.ads.core.domain

interface Timer {
    fun currentTimeMillis(): Long
    fun elapsedTimeInMillis(time: Long): Long
}

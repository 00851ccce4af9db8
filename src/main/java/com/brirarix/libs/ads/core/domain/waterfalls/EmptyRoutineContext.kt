/*
 * Module-internal singleton CacheContext whose identifier and position are fixed, unchanging
 * constants.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

internal object EmptyRoutineContext : CacheContext() {
    override val identifier: String = ""
    override val theLastVisitedPosition: Int = -1
}

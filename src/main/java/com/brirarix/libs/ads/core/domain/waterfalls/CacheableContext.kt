/*
 * Contract for contexts that carry an identifier and a last visited position.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

interface CacheableContext {
    val identifier: String
    val theLastVisitedPosition: Int
}

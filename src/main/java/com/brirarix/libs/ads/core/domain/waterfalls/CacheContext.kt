/*
 * Declares a sealed family of cache contexts; subclasses share this package and module.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

sealed class CacheContext : CacheableContext

package com.brirarix.libs.ads.core.domain

/**
 * Marks the members of a domain class that other parts of the SDK rely on.
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class PublicApi

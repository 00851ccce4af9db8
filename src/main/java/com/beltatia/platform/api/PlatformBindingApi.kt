/*
 * Marker annotation with no members, recorded in compiled classes but not visible through
 * reflection.
 */
package com.beltatia.platform.api

@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER
)
annotation class PlatformBindingApi

/*
 * Describes failures in building the platform's services as four sealed data cases, each naming
 * the failing PlatformService and a message; a `when` over them needs no else branch.
 */
package com.beltatia.platform.api

sealed class PlatformBuildError : PlatformError {
    abstract val service: PlatformService

    /**
     * Each case fulfils PlatformError's message through its own constructor property.
     */
    abstract override val message: String

    data class PersistFailed(
        override val service: PlatformService,
        override val message: String,
    ) : PlatformBuildError()

    data class FailedToInitialize(
        override val service: PlatformService,
        override val message: String,
    ) : PlatformBuildError()

    data class AlreadyInitialized(
        override val service: PlatformService,
        override val message: String,
    ) : PlatformBuildError()

    data class InvalidConfig(
        override val service: PlatformService,
        override val message: String,
    ) : PlatformBuildError()
}

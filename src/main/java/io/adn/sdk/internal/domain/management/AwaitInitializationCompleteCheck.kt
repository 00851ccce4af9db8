package io.adn.sdk.internal.domain.management

import io.adn.sdk.publisher.AdnInitializationStatus

/** True once initialization has finished, whether it succeeded or failed. */
internal class AwaitInitializationCompleteCheck {
    /**
     * Failure also counts as finished. Every other status yields false.
     */
    operator fun invoke(initialized: AdnInitializationStatus): Boolean =
        initialized == AdnInitializationStatus.Failure ||
            initialized == AdnInitializationStatus.Success
}

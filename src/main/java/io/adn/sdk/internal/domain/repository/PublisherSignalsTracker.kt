package io.adn.sdk.internal.domain.repository

/**
 * Takes the publisher's signals stream events (JSON); they are processed once [initialize] has run.
 */
internal interface PublisherSignalsTracker {
    fun initialize()

    fun submit(eventJson: String)
}

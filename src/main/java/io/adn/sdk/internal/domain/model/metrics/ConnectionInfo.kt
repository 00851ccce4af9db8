package io.adn.sdk.internal.domain.model.metrics

/** The active network connection. */
data class ConnectionInfo(val type: ConnectionType?)

package io.bidmachine.rendering.internal.state

/** The ad's state holder that a [StateChangeListener] is told about (written from that listener, its only mention). */
class AdStateController

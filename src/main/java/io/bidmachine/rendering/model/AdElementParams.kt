package io.bidmachine.rendering.model

/**
 * An ad element's parameters: the id other elements bind to.
 */
class AdElementParams(val controlId: String?)

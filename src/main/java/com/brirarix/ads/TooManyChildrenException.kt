package com.brirarix.ads

/**
 * Thrown when a second child is added to a view that holds exactly one.
 */
class TooManyChildrenException : IllegalStateException("This view accepts only one child")

package io.bidmachine.rendering.utils

/**
 * Marks an ad form whose visibility the lockVisibility action may set and lock.
 */
internal interface VisibilityChanger

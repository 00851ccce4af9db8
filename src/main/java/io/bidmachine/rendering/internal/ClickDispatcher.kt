package io.bidmachine.rendering.internal

/**
 * An ad element that takes part in the layout's click handling; the side binds of a
 * [io.bidmachine.rendering.internal.view.RatioRelativeLayout] anchor on these.
 */
internal interface ClickDispatcher

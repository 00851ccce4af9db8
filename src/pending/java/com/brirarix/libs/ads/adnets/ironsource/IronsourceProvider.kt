package com.brirarix.libs.ads.adnets.ironsource

const val WAIT_BEFORE_NOTIFY_INIT_SUCCESS = 3000L

/**
 * The child-directed flag travels as the text "true" or "false", not as a Boolean.
 */
const val IS_CHILD_DIRECTED_VALUE_FALSE = "false"
const val IS_CHILD_DIRECTED_VALUE_TRUE = "true"

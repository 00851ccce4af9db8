/*
 * Declares a shared string constant for the delivery package.
 */
package com.brirarix.libs.ads.core.delivery

const val NO_TAG = "no_tag"

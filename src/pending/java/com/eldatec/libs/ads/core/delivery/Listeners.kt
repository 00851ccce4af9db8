/*
 * Top-level string constant holding the literal tag text no_tag.
 */
package com.eldatec.libs.ads.core.delivery

const val NO_TAG = "no_tag"

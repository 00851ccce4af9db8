/*
 * Value type for an interstitial, compared and hashed by its id.
 */
package com.eldatec.libs.ads.core.delivery

data class Interstitial(val id: String)

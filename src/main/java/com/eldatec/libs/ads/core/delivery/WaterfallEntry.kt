/*
 * Immutable pair of provider and placement id, compared field by field.
 */
package com.eldatec.libs.ads.core.delivery

data class WaterfallEntry(val provider: String, val placementId: String)

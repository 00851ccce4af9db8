/*
 * Pairs a Unity placement id with an object id in an immutable data class.
 */
package com.brirarix.libs.ads.adnets.unityads

internal data class UnityRTBPlacement(
    val placementId: String,
    val objectId: String
)

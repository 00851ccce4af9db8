package com.brirarix.libs.ads.core.domain.auctions

/**
 * city is fixed after construction, and the other fields stay mutable.
 */
class GeoLocation(
    val city: String,
    var country: String,
    var region: String,
    var geoLocationType: GeoLocationType,
    var latitude:Double,
    var longitude:Double
)

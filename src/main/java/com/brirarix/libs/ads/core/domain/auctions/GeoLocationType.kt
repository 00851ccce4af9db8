package com.brirarix.libs.ads.core.domain.auctions

enum class GeoLocationType(val locationType: String) {
     InvalidGeoLocationType ("INVALID_GEO_LOCATION_TYPE"), GPSGeoLocationType ("GPS_GEO_LOCATION_TYPE"), IPGeoLocationType ("IP_GEO_LOCATION_TYPE"), UserProvidedGeoLocationType ("USER_PROVIDED_GEO_LOCATION_TYPE"), UnrecognizedGeoLocationType ("UNRECOGNIZED_GEO_LOCATION_TYPE")
}

package com.brirarix.libs.ads.core.domain.auctions

/**
 * Every field has a default, so build() never throws. Strings default to empty and the type to
 * InvalidGeoLocationType.
 */
class GeoLocationBuilder() {
    /**
     * An unset position reads as 0.0, 0.0, which is also a real point. Only geoLocationType tells
     * it apart.
     */
    private var latitude: Double = .0
    private var longitude: Double = .0
    private var city: String = ""
    private var country: String = ""
    private var region: String = ""
    private var geoLocationType: GeoLocationType = GeoLocationType.InvalidGeoLocationType
    fun city(city: String) : GeoLocationBuilder {
        this.city = city
        return this
    }
    fun country(country: String) : GeoLocationBuilder {
        this.country = country
        return this
    }
    fun region(region: String) : GeoLocationBuilder {
        this.region = region
        return this
    }
    fun geolocationType(geoLocationType: GeoLocationType) : GeoLocationBuilder {
        this.geoLocationType = geoLocationType
        return this
    }
    fun latitude(latitude: Double) : GeoLocationBuilder {
        this.latitude = latitude
        return this
    }
    fun longitude(longitude: Double) : GeoLocationBuilder {
        this.longitude = longitude
        return this
    }

    /**
     * Named arguments keep the same-typed String and Double values matched even if GeoLocation's
     * parameters are reordered.
     */
    fun build(): GeoLocation {
        return GeoLocation(city = city, country = country, region = region, geoLocationType = geoLocationType, latitude = latitude, longitude = longitude)
    }




}

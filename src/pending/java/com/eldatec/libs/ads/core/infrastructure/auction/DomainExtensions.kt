/*
 * Converts domain enums for geo location, connection, device, ad type, platform and orientation
 * into the exchange's protobuf enums or strings, for use when building exchange requests. Each
 * mapping is an exhaustive `when`, so adding a domain constant fails compilation until it is
 * mapped here.
 */
package com.eldatec.libs.ads.core.infrastructure.auction

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.Orientation
import com.eldatec.libs.ads.core.domain.auctions.DeviceConnectionType
import com.eldatec.libs.ads.core.domain.auctions.DeviceType
import com.eldatec.libs.ads.core.domain.auctions.GeoLocationType
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.dorrevo.ads.exchange.v1.ConnectionType
import com.dorrevo.ads.exchange.v1.LocationType

// Every geo location type is currently sent as invalid
internal fun GeoLocationType.toProto(): LocationType {
    return when (this) {
        GeoLocationType.GPSGeoLocationType -> LocationType.LOCATION_TYPE_INVALID
        GeoLocationType.IPGeoLocationType -> LocationType.LOCATION_TYPE_INVALID
        GeoLocationType.InvalidGeoLocationType -> LocationType.LOCATION_TYPE_INVALID
        GeoLocationType.UnrecognizedGeoLocationType -> LocationType.LOCATION_TYPE_INVALID
        GeoLocationType.UserProvidedGeoLocationType -> LocationType.LOCATION_TYPE_INVALID
    }
}

/**
 * Unrecognized and invalid domain values map to the proto's own UNRECOGNIZED and
 * CONNECTION_TYPE_INVALID constants rather than to a real connection type. The proto constants
 * keep the exchange's lowercase names.
 */
internal fun DeviceConnectionType.toProto(): ConnectionType {
    return when (this) {
        DeviceConnectionType.EthernetDeviceConnectionType -> ConnectionType.ethernet
        DeviceConnectionType.InvalidDeviceConnectionType -> ConnectionType.CONNECTION_TYPE_INVALID
        DeviceConnectionType.UnrecognizedDeviceConnectionType -> ConnectionType.UNRECOGNIZED
        DeviceConnectionType.WifiDeviceConnectionType -> ConnectionType.wifi
        DeviceConnectionType.CellularUnknownGenDeviceConnectionType -> ConnectionType.cellular_unknown_generation
        DeviceConnectionType.Cellular2gDeviceConnectionType -> ConnectionType.cellular_2g
        DeviceConnectionType.Cellular3gDeviceConnectionType -> ConnectionType.cellular_3g
        DeviceConnectionType.Cellular4gDeviceConnectionType -> ConnectionType.cellular_4g
    }
}

/**
 * The proto type is fully qualified because it shares the simple name DeviceType with the domain
 * type imported above.
 */
internal fun DeviceType.toProto(): com.dorrevo.ads.exchange.v1.DeviceType {
    return when (this) {
        DeviceType.InvalidDeviceType -> com.dorrevo.ads.exchange.v1.DeviceType.DEVICE_TYPE_INVALID
        DeviceType.MobileTabletDeviceType -> com.dorrevo.ads.exchange.v1.DeviceType.mobile_tablet
        DeviceType.PhoneDeviceType -> com.dorrevo.ads.exchange.v1.DeviceType.phone
        DeviceType.TabletDeviceType -> com.dorrevo.ads.exchange.v1.DeviceType.tablet
        DeviceType.UnrecognizedDeviceType -> com.dorrevo.ads.exchange.v1.DeviceType.UNRECOGNIZED
    }
}

/**
 * Media type travels as free text, not a proto enum. The same string is used for both the
 * auction's and the notification's media type, e.g. REWARDED_VIDEO becomes "rewarded_video".
 */
internal fun AdType.toProto(): String {
    return when (this) {
        AdType.INTERSTITIAL -> "interstitial"
        AdType.REWARDED_VIDEO -> "rewarded_video"
        AdType.BANNER -> "banner"
    }
}

/**
 * Called on the device's os in createAuction to fill the auction's platform field.
 */
internal fun Platform.toProto(): com.dorrevo.ads.exchange.v1.Platform {
    return when (this) {
        Platform.Android -> com.dorrevo.ads.exchange.v1.Platform.android
        Platform.Ios -> com.dorrevo.ads.exchange.v1.Platform.ios
        Platform.Invalid -> com.dorrevo.ads.exchange.v1.Platform.PLATFORM_INVALID
    }
}

/**
 * Read from the device info in createAuction. Invalid maps to the proto's explicit invalid
 * orientation, not to a default.
 */
internal fun Orientation.toProto(): com.dorrevo.ads.exchange.v1.Orientation {
    return when (this) {
        Orientation.Landscape -> com.dorrevo.ads.exchange.v1.Orientation.landscape
        Orientation.Portrait -> com.dorrevo.ads.exchange.v1.Orientation.portrait
        Orientation.Invalid -> com.dorrevo.ads.exchange.v1.Orientation.ORIENTATION_INVALID
    }
}

package com.dorrevo.ads.exchange.v1;

/**
 * Implemented by both GeoLocation and its Builder, so code that only reads these fields can accept
 * either. getLocationTypeValue returns the raw number, which may have no LocationType constant;
 * getLocationType maps such numbers to UNRECOGNIZED.
 */
public interface GeoLocationOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.dorrevo.ads.exchange.v1.GeoLocation)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>double latitude = 1;</code>
   */
  double getLatitude();

  /**
   * <code>double longitude = 2;</code>
   */
  double getLongitude();

  /**
   * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
   */
  int getLocationTypeValue();
  /**
   * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
   */
  com.dorrevo.ads.exchange.v1.LocationType getLocationType();

  /**
   * <code>string country = 4;</code>
   */
  java.lang.String getCountry();
  /**
   * <code>string country = 4;</code>
   */
  com.google.protobuf.ByteString
      getCountryBytes();

  /**
   * <code>string region = 5;</code>
   */
  java.lang.String getRegion();
  /**
   * <code>string region = 5;</code>
   */
  com.google.protobuf.ByteString
      getRegionBytes();

  /**
   * <code>string city = 6;</code>
   */
  java.lang.String getCity();
  /**
   * <code>string city = 6;</code>
   */
  com.google.protobuf.ByteString
      getCityBytes();
}

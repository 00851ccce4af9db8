/*
 * Read-only accessors for a device message, shared by the message and its builder. Each text field
 * has a String getter plus a ByteString getter for its encoded bytes, and each enum field pairs an
 * int getter with a typed getter.
 */
package com.dorrevo.ads.exchange.v1;

public interface DeviceOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  String getName();
  com.google.protobuf.ByteString
      getNameBytes();

  String getMake();
  com.google.protobuf.ByteString
      getMakeBytes();

  String getModel();
  com.google.protobuf.ByteString
      getModelBytes();

  /**
   * The raw int keeps numbers outside the known constants, which the typed getter cannot name
   * exactly.
   */
  int getDeviceTypeValue();
  DeviceType getDeviceType();

  String getOs();
  com.google.protobuf.ByteString
      getOsBytes();

  String getOsVersion();
  com.google.protobuf.ByteString
      getOsVersionBytes();

  String getHardwareVersion();
  com.google.protobuf.ByteString
      getHardwareVersionBytes();

  /**
   * Plain scalars with no presence check, so unset cannot be told from zero.
   */
  long getScreenWidthPixels();

  long getScreenHeightPixels();

  /**
   * Only diskSpace and geoLocation track presence apart from their values.
   */
  boolean hasDiskSpace();
  com.google.protobuf.UInt64Value getDiskSpace();

  String getUserAgent();
  com.google.protobuf.ByteString
      getUserAgentBytes();

  String getIpv6();
  com.google.protobuf.ByteString
      getIpv6Bytes();

  String getIpv4();
  com.google.protobuf.ByteString
      getIpv4Bytes();

  String getCarrier();
  com.google.protobuf.ByteString
      getCarrierBytes();

  int getBatteryStatusValue();
  BatteryStatus getBatteryStatus();

  boolean hasGeoLocation();
  GeoLocation getGeoLocation();

  String getLanguage();
  com.google.protobuf.ByteString
      getLanguageBytes();

  int getConnectionTypeValue();
  ConnectionType getConnectionType();

  String getIdForVendor();
  com.google.protobuf.ByteString
      getIdForVendorBytes();

  String getIdForAdvertiser();
  com.google.protobuf.ByteString
      getIdForAdvertiserBytes();
}

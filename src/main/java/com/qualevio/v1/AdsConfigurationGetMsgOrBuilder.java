/*
 * Defines read access to a request describing an app, its device and its user, served by either a
 * built message or its builder. Each string field has a ...Bytes twin giving its UTF-8 form, and
 * each enum field has a ...Value twin giving the raw number as stored.
 */
package com.qualevio.v1;

import com.google.protobuf.Int32Value;

public interface AdsConfigurationGetMsgOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  String getApplicationId();
  com.google.protobuf.ByteString
      getApplicationIdBytes();

  /**
   * Message-typed fields such as this Int32Value wrapper come with a has... check, so unset can be
   * told apart from zero; the plain string and boolean getters have no such check.
   */
  boolean hasBuildNumber();
  Int32Value getBuildNumber();

  String getApplicationVersion();
  com.google.protobuf.ByteString
      getApplicationVersionBytes();

  String getOsVersion();
  com.google.protobuf.ByteString
      getOsVersionBytes();

  boolean getIsJailBroken();

  String getConnectionType();
  com.google.protobuf.ByteString
      getConnectionTypeBytes();

  String getLanguage();
  com.google.protobuf.ByteString
      getLanguageBytes();

  String getRegion();
  com.google.protobuf.ByteString
      getRegionBytes();

  String getDeviceModel();
  com.google.protobuf.ByteString
      getDeviceModelBytes();

  String getDeviceType();
  com.google.protobuf.ByteString
      getDeviceTypeBytes();

  Platform getPlatform();

  /**
   * Raw number behind getPlatform; getUserTypeValue plays the same role for getUserType.
   */
  int getPlatformValue();

  String getPublisherId();
  com.google.protobuf.ByteString
      getPublisherIdBytes();

  String getTimezone();
  com.google.protobuf.ByteString
      getTimezoneBytes();

  boolean getFreshInstall();

  UserType getUserType();

  int getUserTypeValue();

  boolean hasSessionCount();
  Int32Value getSessionCount();

  boolean hasDaysActive();
  Int32Value getDaysActive();

  String getSdkVersion();
  com.google.protobuf.ByteString
      getSdkVersionBytes();

  String getSdkProvider();
  com.google.protobuf.ByteString
      getSdkProviderBytes();

  boolean hasDeviceId();
  DeviceID getDeviceId();

  String getActivationDate();
  com.google.protobuf.ByteString
      getActivationDateBytes();

  String getBundleId();
  com.google.protobuf.ByteString
      getBundleIdBytes();
}

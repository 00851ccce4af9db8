/*
 * Defines read access to the ads configuration reply: an enabled flag, identifying strings and
 * enums, nested configuration messages each paired with a has... check, and a list of providers.
 */
package com.qualevio.v1;

public interface AdsConfigurationGetReplyOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  boolean getAdsEnabled();

  String getPublisherId();
  com.google.protobuf.ByteString
      getPublisherIdBytes();

  Platform getPlatform();

  int getPlatformValue();

  String getApplicationId();
  com.google.protobuf.ByteString
      getApplicationIdBytes();

  boolean hasMediaTypes();
  MediaTypes getMediaTypes();

  /**
   * Providers can be read as a whole list, one at a time by index, or counted.
   */
  java.util.List<Provider> 
      getProvidersList();
  Provider getProviders(int index);
  int getProvidersCount();

  boolean hasWaterfalls();
  Waterfalls getWaterfalls();

  boolean hasRealTimeBidding();
  RealTimeBidding getRealTimeBidding();

  boolean hasSdkLoggingConfiguration();
  SDKLoggingConfiguration getSdkLoggingConfiguration();

  boolean hasCrosspromo();
  Crosspromo getCrosspromo();

  String getSdkProvider();
  com.google.protobuf.ByteString
      getSdkProviderBytes();

  String getSdkVersion();
  com.google.protobuf.ByteString
      getSdkVersionBytes();

  int getTestModeStatusValue();
  Status getTestModeStatus();
}

/*
 * Read-only accessors for an auction message. Each string field comes as a String getter paired
 * with a Bytes getter that returns its UTF-8 bytes. Enum fields pair a raw int getter with a typed
 * getter. Message fields pair has-methods with getters, so a caller can tell an unset user,
 * device, winning bid or extra info apart from an empty one.
 */
package com.dorrevo.ads.exchange.v1;

public interface AuctionOrBuilder extends
    // @@protoc_insertion_point(interface_extends:exchange.v1.Auction)
    com.google.protobuf.MessageLiteOrBuilder {

  java.lang.String getId();
  com.google.protobuf.ByteString
      getIdBytes();

  /**
   * Returns the raw wire number, which stays readable even when it matches no Platform constant.
   */
  int getPlatformValue();
  com.dorrevo.ads.exchange.v1.Platform getPlatform();

  /**
   * For map lookups, the OrDefault form returns defaultValue when the key is missing, and the
   * OrThrow form throws instead.
   */
  int getAndroidExtraInfoCount();
  boolean containsAndroidExtraInfo(
      java.lang.String key);
  /**
   * Use {@link #getAndroidExtraInfoMap()} instead.
   */
  @java.lang.Deprecated
  java.util.Map<java.lang.String, java.lang.String>
  getAndroidExtraInfo();
  java.util.Map<java.lang.String, java.lang.String>
  getAndroidExtraInfoMap();

  java.lang.String getAndroidExtraInfoOrDefault(
      java.lang.String key,
      java.lang.String defaultValue);
  java.lang.String getAndroidExtraInfoOrThrow(
      java.lang.String key);

  java.lang.String getSkAdNetworkVersion();
  com.google.protobuf.ByteString
      getSkAdNetworkVersionBytes();

  /**
   * This repeated field is read through a list, a count and a per-index getter, plus a Bytes form
   * per element.
   */
  java.util.List<java.lang.String>
      getSkAdNetworkItemsList();
  int getSkAdNetworkItemsCount();
  java.lang.String getSkAdNetworkItems(int index);
  com.google.protobuf.ByteString
      getSkAdNetworkItemsBytes(int index);

  java.lang.String getApplicationId();
  com.google.protobuf.ByteString
      getApplicationIdBytes();

  java.util.List<com.dorrevo.ads.exchange.v1.ProviderData> 
      getProvidersDataList();
  com.dorrevo.ads.exchange.v1.ProviderData getProvidersData(int index);
  int getProvidersDataCount();

  java.lang.String getMediaType();
  com.google.protobuf.ByteString
      getMediaTypeBytes();

  boolean getTestMode();

  java.lang.String getSdkVersion();
  com.google.protobuf.ByteString
      getSdkVersionBytes();

  java.lang.String getSdkProvider();
  com.google.protobuf.ByteString
      getSdkProviderBytes();

  java.lang.String getPublisherId();
  com.google.protobuf.ByteString
      getPublisherIdBytes();

  boolean hasUser();
  com.dorrevo.ads.exchange.v1.UserData getUser();

  boolean hasDevice();
  com.dorrevo.ads.exchange.v1.Device getDevice();

  boolean hasWinningBid();
  com.dorrevo.ads.exchange.v1.Bid getWinningBid();

  boolean hasExtraInfo();
  com.dorrevo.ads.exchange.v1.ExtraInfo getExtraInfo();

  java.lang.String getApplicationVersion();
  com.google.protobuf.ByteString
      getApplicationVersionBytes();

  /**
   * As with platform, the int form keeps orientation numbers that have no Orientation constant.
   */
  int getOrientationValue();
  com.dorrevo.ads.exchange.v1.Orientation getOrientation();
}

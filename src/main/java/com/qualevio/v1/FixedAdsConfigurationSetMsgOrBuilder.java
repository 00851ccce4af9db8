package com.qualevio.v1;

/**
 * Read-only view shared by the message and its Builder, so callers can read fields from either.
 * getPlatformValue keeps raw numbers that getPlatform reports as UNRECOGNIZED.
 */
public interface FixedAdsConfigurationSetMsgOrBuilder extends
    // @@protoc_insertion_point(interface_extends:cads.v1.FixedAdsConfigurationSetMsg)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>.cads.v1.Platform platform = 1;</code>
   */
  int getPlatformValue();
  /**
   * <code>.cads.v1.Platform platform = 1;</code>
   */
  Platform getPlatform();

  /**
   * <code>string publisher_id = 2;</code>
   */
  String getPublisherId();
  /**
   * <code>string publisher_id = 2;</code>
   */
  com.google.protobuf.ByteString
      getPublisherIdBytes();

  /**
   * <code>.cads.v1.DeviceID device_id = 3;</code>
   */
  boolean hasDeviceId();
  /**
   * <code>.cads.v1.DeviceID device_id = 3;</code>
   */
  DeviceID getDeviceId();

  /**
   * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
   */
  boolean hasConfiguration();
  /**
   * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
   */
  AdsConfigurationGetReply getConfiguration();
}

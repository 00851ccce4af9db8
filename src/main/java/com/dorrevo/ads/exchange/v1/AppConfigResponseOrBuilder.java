package com.dorrevo.ads.exchange.v1;

/**
 * Read access shared by AppConfigResponse and its Builder, so code can accept either. String
 * getters give "" when a field is unset. getRealTimeBidding gives the default instance when unset,
 * so use hasRealTimeBidding to detect absence.
 */
public interface AppConfigResponseOrBuilder extends
    // @@protoc_insertion_point(interface_extends:AppConfigResponse)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string publisher_id = 1;</code>
   * @return The publisherId.
   */
  String getPublisherId();
  /**
   * <code>string publisher_id = 1;</code>
   * @return The bytes for publisherId.
   */
  com.google.protobuf.ByteString
      getPublisherIdBytes();

  /**
   * <code>string application_id = 2;</code>
   * @return The applicationId.
   */
  String getApplicationId();
  /**
   * <code>string application_id = 2;</code>
   * @return The bytes for applicationId.
   */
  com.google.protobuf.ByteString
      getApplicationIdBytes();

  /**
   * <code>string sdk_provider = 3;</code>
   * @return The sdkProvider.
   */
  String getSdkProvider();
  /**
   * <code>string sdk_provider = 3;</code>
   * @return The bytes for sdkProvider.
   */
  com.google.protobuf.ByteString
      getSdkProviderBytes();

  /**
   * <code>string sdk_version = 4;</code>
   * @return The sdkVersion.
   */
  String getSdkVersion();
  /**
   * <code>string sdk_version = 4;</code>
   * @return The bytes for sdkVersion.
   */
  com.google.protobuf.ByteString
      getSdkVersionBytes();

  /**
   * <code>.RealTimeBidding real_time_bidding = 5;</code>
   */
  boolean hasRealTimeBidding();
  /**
   * <code>.RealTimeBidding real_time_bidding = 5;</code>
   */
  RealTimeBidding getRealTimeBidding();
}

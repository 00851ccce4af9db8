package com.dorrevo.ads.exchange.v1;

/**
 * Read-only view shared by AppConfigRequest and its Builder, so code can read fields without
 * caring which one it holds. String getters return "" rather than null when a field is unset.
 * Platform's raw number is available through getPlatformValue even when getPlatform reports
 * UNRECOGNIZED.
 */
public interface AppConfigRequestOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string publisher_id = 1;</code>
   */
  String getPublisherId();
  /**
   * <code>string publisher_id = 1;</code>
   */
  com.google.protobuf.ByteString
      getPublisherIdBytes();

  /**
   * <pre>
   * The id of the app.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  String getApplicationId();
  /**
   * <pre>
   * The id of the app.
   * </pre>
   *
   * <code>string application_id = 2;</code>
   */
  com.google.protobuf.ByteString
      getApplicationIdBytes();

  /**
   * <pre>
   * Name of the sdk provider.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  String getSdkProvider();
  /**
   * <pre>
   * Name of the sdk provider.
   * </pre>
   *
   * <code>string sdk_provider = 3;</code>
   */
  com.google.protobuf.ByteString
      getSdkProviderBytes();

  /**
   * <pre>
   * Version of the sdk.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  String getSdkVersion();
  /**
   * <pre>
   * Version of the sdk.
   * </pre>
   *
   * <code>string sdk_version = 4;</code>
   */
  com.google.protobuf.ByteString
      getSdkVersionBytes();

  /**
   * <code>.ads.exchange.v1.Platform platform = 5;</code>
   */
  int getPlatformValue();
  /**
   * <code>.ads.exchange.v1.Platform platform = 5;</code>
   */
  Platform getPlatform();

  /**
   * <code>string fiu = 6;</code>
   */
  String getFiu();
  /**
   * <code>string fiu = 6;</code>
   */
  com.google.protobuf.ByteString
      getFiuBytes();
}

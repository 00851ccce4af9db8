package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * The read side shared by TestModeConfigRequest and its Builder, so read-only code can accept
 * either. None of these getters returns null: unset strings read as empty and unset enums as zero.
 * Only hasDeviceId and hasConfiguration can tell an unset message field from one set to an empty
 * message.
 */
public interface TestModeConfigRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:dorrevo.ads.exchange.v1.TestModeConfigRequest)
    MessageLiteOrBuilder {

  /**
   * <pre>
   * Platform
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
   */
  int getPlatformValue();
  /**
   * <pre>
   * Platform
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
   */
  Platform getPlatform();

  /**
   * <pre>
   * Publisher id
   * </pre>
   *
   * <code>string publisher_id = 2;</code>
   */
  String getPublisherId();
  /**
   * <pre>
   * Publisher id
   * </pre>
   *
   * <code>string publisher_id = 2;</code>
   */
  ByteString
      getPublisherIdBytes();

  /**
   * <pre>
   * Owner
   * </pre>
   *
   * <code>string owner = 3;</code>
   */
  String getOwner();
  /**
   * <pre>
   * Owner
   * </pre>
   *
   * <code>string owner = 3;</code>
   */
  ByteString
      getOwnerBytes();

  /**
   * <pre>
   * Test mode status
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
   */
  int getStatusValue();
  /**
   * <pre>
   * Test mode status
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
   */
  Status getStatus();

  /**
   * <pre>
   * Device identification
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
   */
  boolean hasDeviceId();
  /**
   * <pre>
   * Device identification
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
   */
  DeviceId getDeviceId();

  /**
   * <pre>
   * Configuration
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
   */
  boolean hasConfiguration();
  /**
   * <pre>
   * Configuration
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
   */
  Configuration getConfiguration();
}

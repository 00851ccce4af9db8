package com.qualevio.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by the message and its Builder, so code can accept either one. On a
 * Builder, the getters show the current, still-unbuilt values.
 */
public interface FixedAdsConfigurationIDMsgOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>.com.qualevio.v1.Platform platform = 1;</code>
     */
    int getPlatformValue();
    /**
     * <code>.com.qualevio.v1.Platform platform = 1;</code>
     */
    Platform getPlatform();

    /**
     * <code>string publisher_id = 2;</code>
     */
    String getPublisherId();
    /**
     * <code>string publisher_id = 2;</code>
     */
    ByteString
    getPublisherIdBytes();

    /**
     * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
     */
    boolean hasDeviceId();
    /**
     * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
     */
    DeviceID getDeviceId();
}

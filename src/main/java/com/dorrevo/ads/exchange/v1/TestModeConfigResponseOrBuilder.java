/*
 * Read-only view that both the built message and its Builder implement; enum fields offer the raw
 * number and the mapped value, and string fields offer text and UTF-8 bytes.
 */
package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface TestModeConfigResponseOrBuilder extends
        MessageLiteOrBuilder {

    int getPlatformValue();
    Platform getPlatform();

    String getPublisherId();
    ByteString
    getPublisherIdBytes();

    String getOwner();
    ByteString
    getOwnerBytes();

    String getLastUpdated();
    ByteString
    getLastUpdatedBytes();

    int getStatusValue();
    Status getStatus();

    boolean hasDeviceId();
    DeviceId getDeviceId();

    boolean hasConfiguration();
    Configuration getConfiguration();
}

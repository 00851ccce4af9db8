package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by Chartboost and its Builder, so either one can be read without building
 * a message.
 */
public interface ChartboostOrBuilder extends
        // @@protoc_insertion_point(interface_extends:com.dorrevo.ads.exchange.v1.Chartboost)
        MessageLiteOrBuilder {

    /**
     * <code>string sdk_type = 1;</code>
     */
    String getSdkType();
    /**
     * <code>string sdk_type = 1;</code>
     */
    ByteString
    getSdkTypeBytes();

    /**
     * <code>string sdk_version = 2;</code>
     */
    String getSdkVersion();
    /**
     * <code>string sdk_version = 2;</code>
     */
    ByteString
    getSdkVersionBytes();
}

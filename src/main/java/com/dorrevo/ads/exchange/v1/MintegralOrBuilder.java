/*
 * Read-only view shared by Mintegral and its Builder, giving each string field both as a String
 * and as UTF-8 ByteString.
 */
package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface MintegralOrBuilder extends MessageLiteOrBuilder {
    String getBuyerId();

    ByteString getBuyerIdBytes();

    String getSdkVersion();

    ByteString getSdkVersionBytes();
}

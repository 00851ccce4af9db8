/*
 * Read-only accessors for a bid. Price is wrapped in DoubleValue, so hasPrice tells an unset price
 * from 0.0.
 */
package com.dorrevo.ads.exchange.v1;

public interface BidOrBuilder extends
    // @@protoc_insertion_point(interface_extends:exchange.v1.Bid)
    com.google.protobuf.MessageLiteOrBuilder {

  java.lang.String getProviderId();
  com.google.protobuf.ByteString
      getProviderIdBytes();

  boolean hasPrice();
  com.google.protobuf.DoubleValue getPrice();

  java.lang.String getPayload();
  com.google.protobuf.ByteString
      getPayloadBytes();

  java.lang.String getContentType();
  com.google.protobuf.ByteString
      getContentTypeBytes();
}

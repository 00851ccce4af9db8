/*
 * Read access to three optional wrapped-string fields; each has method reports presence separately
 * from its getter.
 */
package com.dorrevo.ads.exchange.v1;

public interface DeviceIdOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  boolean hasIdfa();
  com.google.protobuf.StringValue getIdfa();

  boolean hasGaid();
  com.google.protobuf.StringValue getGaid();

  boolean hasFiu();
  com.google.protobuf.StringValue getFiu();
}

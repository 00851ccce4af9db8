/*
 * Read access shared by DeviceID and its Builder: four optional StringValue fields, each with a
 * presence check beside its getter.
 */
package com.qualevio.v1;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.StringValue;

public interface DeviceIDOrBuilder extends
    MessageLiteOrBuilder {
  boolean hasFiu();
  StringValue getFiu();

  boolean hasIdfa();
  StringValue getIdfa();

  boolean hasIdfv();
  StringValue getIdfv();

  boolean hasGaid();
  StringValue getGaid();

}

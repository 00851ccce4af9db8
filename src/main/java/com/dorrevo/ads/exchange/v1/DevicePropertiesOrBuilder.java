package com.dorrevo.ads.exchange.v1;

/**
 * Read-only view shared by the message and its Builder. The three ids are wrappers with hasX;
 * randomized_idfa has none, so unset reads as false.
 */
public interface DevicePropertiesOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * ipv4 of the user
   * </pre>
   *
   * <code>.google.protobuf.StringValue ipv4 = 1;</code>
   */
  boolean hasIpv4();
  /**
   * <pre>
   * ipv4 of the user
   * </pre>
   *
   * <code>.google.protobuf.StringValue ipv4 = 1;</code>
   */
  com.google.protobuf.StringValue getIpv4();

  /**
   * <pre>
   * id for advertisement of iOS
   * </pre>
   *
   * <code>.google.protobuf.StringValue idfa = 2;</code>
   */
  boolean hasIdfa();
  /**
   * <pre>
   * id for advertisement of iOS
   * </pre>
   *
   * <code>.google.protobuf.StringValue idfa = 2;</code>
   */
  com.google.protobuf.StringValue getIdfa();

  /**
   * <pre>
   * id for advertisement of Android
   * </pre>
   *
   * <code>.google.protobuf.StringValue gaid = 3;</code>
   */
  boolean hasGaid();
  /**
   * <pre>
   * id for advertisement of Android
   * </pre>
   *
   * <code>.google.protobuf.StringValue gaid = 3;</code>
   */
  com.google.protobuf.StringValue getGaid();

  /**
   * <code>bool randomized_idfa = 4;</code>
   */
  boolean getRandomizedIdfa();
}

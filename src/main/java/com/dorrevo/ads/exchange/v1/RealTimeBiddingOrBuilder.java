package com.dorrevo.ads.exchange.v1;

/**
 * Read-only view shared by the message and its Builder, so callers can accept either. Getters of
 * message-typed fields never return null; the has-methods report whether a value was set.
 */
public interface RealTimeBiddingOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * Enables real time bidding.
   * </pre>
   *
   * <code>bool enabled = 1;</code>
   */
  boolean getEnabled();

  /**
   * <pre>
   * Legacy providers definition.
   * </pre>
   */
  @java.lang.Deprecated boolean hasProviders();
  /**
   * <pre>
   * Legacy providers definition.
   * </pre>
   */
  @java.lang.Deprecated Providers getProviders();

  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  java.util.List<ProviderDefinition> 
      getRtbProvidersList();
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  ProviderDefinition getRtbProviders(int index);
  /**
   * <pre>
   * New real time bidding providers definition.
   * </pre>
   */
  int getRtbProvidersCount();

  /**
   * <pre>
   * Auction expiration current requests in milliseconds.
   * </pre>
   *
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
   */
  boolean hasAuctionExpirationInMilliseconds();
  /**
   * <pre>
   * Auction expiration current requests in milliseconds.
   * </pre>
   *
   * <code>.google.protobuf.Int32Value auction_expiration_in_milliseconds = 4;</code>
   */
  com.google.protobuf.Int32Value getAuctionExpirationInMilliseconds();
}

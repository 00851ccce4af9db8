package com.qualevio.v1;

/**
 * Read-only view shared by RealTimeBidding and its Builder. Written from the getters of RealTimeBidding: the tree
 * holds no generated file for it.
 */
public interface RealTimeBiddingOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  int getStatusValue();
  com.qualevio.v1.Status getStatus();
  java.lang.String getExchangeHost();
  com.google.protobuf.ByteString getExchangeHostBytes();
  boolean hasAuctionExpirationInMilliseconds();
  com.google.protobuf.Int32Value getAuctionExpirationInMilliseconds();
  boolean hasTls();
  com.google.protobuf.StringValue getTls();
  boolean hasRender();
  com.qualevio.v1.Render getRender();
  java.util.List<com.qualevio.v1.RTBProvider> getProvidersList();
  int getProvidersCount();
  com.qualevio.v1.RTBProvider getProviders(int index);
}

package com.dorrevo.ads.exchange.v1;

/**
 * Read-only view implemented by both AuctionResponse and its Builder, so fields can be read
 * without calling build().
 */
public interface AuctionResponseOrBuilder extends
    // @@protoc_insertion_point(interface_extends:exchange.v1.AuctionResponse)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * ID of the auction request that is being responded.
   * </pre>
   *
   * <code>string id = 9;</code>
   * @return The id.
   */
  java.lang.String getId();
  /**
   * <pre>
   * ID of the auction request that is being responded.
   * </pre>
   *
   * <code>string id = 9;</code>
   * @return The bytes for id.
   */
  com.google.protobuf.ByteString
      getIdBytes();

  /**
   * <pre>
   * WinningBid is the resulting bid of an auction.
   * </pre>
   *
   * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
   */
  boolean hasWinningBid();
  /**
   * <pre>
   * WinningBid is the resulting bid of an auction.
   * </pre>
   *
   * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
   */
  com.dorrevo.ads.exchange.v1.BidResponse getWinningBid();
}

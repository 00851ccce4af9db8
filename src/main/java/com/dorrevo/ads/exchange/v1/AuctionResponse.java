package com.dorrevo.ads.exchange.v1;

/**
 * <pre>
 * AuctionResponse sends the response of an auction.
 * </pre>
 *
 * Protobuf type {@code exchange.v1.AuctionResponse}
 */
public final class AuctionResponse extends
    com.google.protobuf.GeneratedMessageLite<
        AuctionResponse, AuctionResponse.Builder> implements
    // @@protoc_insertion_point(message_implements:exchange.v1.AuctionResponse)
    AuctionResponseOrBuilder {
  /**
   * id_ starts as "" rather than null, because writeTo and getSerializedSize call id_.isEmpty()
   * without a null check.
   */
  private AuctionResponse() {
    id_ = "";
  }
  public static final int ID_FIELD_NUMBER = 9;
  private java.lang.String id_;
  /**
   * <pre>
   * ID of the auction request that is being responded.
   * </pre>
   *
   * <code>string id = 9;</code>
   * @return The id.
   */
  @java.lang.Override
  public java.lang.String getId() {
    return id_;
  }
  /**
   * <pre>
   * ID of the auction request that is being responded.
   * </pre>
   *
   * <code>string id = 9;</code>
   * @return The bytes for id.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getIdBytes() {
    // Encodes a new UTF-8 ByteString on every call.
    return com.google.protobuf.ByteString.copyFromUtf8(id_);
  }
  /**
   * <pre>
   * ID of the auction request that is being responded.
   * </pre>
   *
   * <code>string id = 9;</code>
   * @param value The id to set.
   */
  private void setId(
      java.lang.String value) {
    // Null is rejected; clearId is the way to reset the field.
    if (value == null) {
      throw new NullPointerException();
    }

    id_ = value;
  }
  /**
   * <pre>
   * ID of the auction request that is being responded.
   * </pre>
   *
   * <code>string id = 9;</code>
   */
  private void clearId() {

    id_ = getDefaultInstance().getId();
  }
  /**
   * <pre>
   * ID of the auction request that is being responded.
   * </pre>
   *
   * <code>string id = 9;</code>
   * @param value The bytes for id to set.
   */
  private void setIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Bytes that are not valid UTF-8 are rejected before decoding, so id_ always holds a decodable
    // string.
    checkByteStringIsUtf8(value);
    id_ = value.toStringUtf8();

  }

  public static final int WINNING_BID_FIELD_NUMBER = 10;
  private com.dorrevo.ads.exchange.v1.BidResponse winningBid_;
  /**
   * <pre>
   * WinningBid is the resulting bid of an auction.
   * </pre>
   *
   * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
   */
  @java.lang.Override
  public boolean hasWinningBid() {
    // Presence is tracked by null, so a winning bid set to an empty BidResponse still counts as
    // present and is serialized.
    return winningBid_ != null;
  }
  /**
   * <pre>
   * WinningBid is the resulting bid of an auction.
   * </pre>
   *
   * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
   */
  @java.lang.Override
  public com.dorrevo.ads.exchange.v1.BidResponse getWinningBid() {
    // Never returns null; an unset field yields the shared default instance.
    return winningBid_ == null ? com.dorrevo.ads.exchange.v1.BidResponse.getDefaultInstance() : winningBid_;
  }
  /**
   * <pre>
   * WinningBid is the resulting bid of an auction.
   * </pre>
   *
   * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
   */
  private void setWinningBid(com.dorrevo.ads.exchange.v1.BidResponse value) {
    if (value == null) {
      throw new NullPointerException();
    }
    winningBid_ = value;

  }
  /**
   * <pre>
   * WinningBid is the resulting bid of an auction.
   * </pre>
   *
   * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
   */
  private void setWinningBid(
      com.dorrevo.ads.exchange.v1.BidResponse.Builder builderForValue) {
    // The builder is built at this point, so later changes to builderForValue do not reach this
    // message.
    winningBid_ = builderForValue.build();

  }
  /**
   * <pre>
   * WinningBid is the resulting bid of an auction.
   * </pre>
   *
   * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
   */
  private void mergeWinningBid(com.dorrevo.ads.exchange.v1.BidResponse value) {
    // Merges into the existing bid only when one is set and it is not the shared default instance.
    // Otherwise the value replaces it outright.
    if (winningBid_ != null &&
        winningBid_ != com.dorrevo.ads.exchange.v1.BidResponse.getDefaultInstance()) {
      winningBid_ =
        com.dorrevo.ads.exchange.v1.BidResponse.newBuilder(winningBid_).mergeFrom(value).buildPartial();
    } else {
      winningBid_ = value;
    }

  }
  /**
   * <pre>
   * WinningBid is the resulting bid of an auction.
   * </pre>
   *
   * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
   */
  private void clearWinningBid() {  winningBid_ = null;

  }

  /**
   * An empty id and an absent winning bid are not written. Field numbers 9 and 10 must match
   * getSerializedSize and the parser tags.
   */
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (!id_.isEmpty()) {
      output.writeString(9, getId());
    }
    if (winningBid_ != null) {
      output.writeMessage(10, getWinningBid());
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 means the size has not been computed yet. Caching is valid only because a built message
    // is never mutated afterwards.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!id_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(9, getId());
    }
    if (winningBid_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(10, getWinningBid());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static com.dorrevo.ads.exchange.v1.AuctionResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.dorrevo.ads.exchange.v1.AuctionResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.dorrevo.ads.exchange.v1.AuctionResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.dorrevo.ads.exchange.v1.AuctionResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.dorrevo.ads.exchange.v1.AuctionResponse parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.dorrevo.ads.exchange.v1.AuctionResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.dorrevo.ads.exchange.v1.AuctionResponse parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.dorrevo.ads.exchange.v1.AuctionResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.dorrevo.ads.exchange.v1.AuctionResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.dorrevo.ads.exchange.v1.AuctionResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // A builder starts from the default instance. copyOnWrite in each setter copies it before the
    // first change, so DEFAULT_INSTANCE itself is never modified.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.dorrevo.ads.exchange.v1.AuctionResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * <pre>
   * AuctionResponse sends the response of an auction.
   * </pre>
   *
   * Protobuf type {@code exchange.v1.AuctionResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.dorrevo.ads.exchange.v1.AuctionResponse, Builder> implements
      // @@protoc_insertion_point(builder_implements:exchange.v1.AuctionResponse)
      com.dorrevo.ads.exchange.v1.AuctionResponseOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.AuctionResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * ID of the auction request that is being responded.
     * </pre>
     *
     * <code>string id = 9;</code>
     * @return The id.
     */
    @java.lang.Override
    public java.lang.String getId() {
      return instance.getId();
    }
    /**
     * <pre>
     * ID of the auction request that is being responded.
     * </pre>
     *
     * <code>string id = 9;</code>
     * @return The bytes for id.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIdBytes() {
      return instance.getIdBytes();
    }
    /**
     * <pre>
     * ID of the auction request that is being responded.
     * </pre>
     *
     * <code>string id = 9;</code>
     * @param value The id to set.
     * @return This builder for chaining.
     */
    public Builder setId(
        java.lang.String value) {
      // Copies before mutating, so messages already returned by build() keep their values.
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    /**
     * <pre>
     * ID of the auction request that is being responded.
     * </pre>
     *
     * <code>string id = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }
    /**
     * <pre>
     * ID of the auction request that is being responded.
     * </pre>
     *
     * <code>string id = 9;</code>
     * @param value The bytes for id to set.
     * @return This builder for chaining.
     */
    public Builder setIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * WinningBid is the resulting bid of an auction.
     * </pre>
     *
     * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
     */
    @java.lang.Override
    public boolean hasWinningBid() {
      return instance.hasWinningBid();
    }
    /**
     * <pre>
     * WinningBid is the resulting bid of an auction.
     * </pre>
     *
     * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
     */
    @java.lang.Override
    public com.dorrevo.ads.exchange.v1.BidResponse getWinningBid() {
      return instance.getWinningBid();
    }
    /**
     * <pre>
     * WinningBid is the resulting bid of an auction.
     * </pre>
     *
     * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
     */
    public Builder setWinningBid(com.dorrevo.ads.exchange.v1.BidResponse value) {
      copyOnWrite();
      instance.setWinningBid(value);
      return this;
    }
    /**
     * <pre>
     * WinningBid is the resulting bid of an auction.
     * </pre>
     *
     * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
     */
    public Builder setWinningBid(
        com.dorrevo.ads.exchange.v1.BidResponse.Builder builderForValue) {
      copyOnWrite();
      instance.setWinningBid(builderForValue);
      return this;
    }
    /**
     * <pre>
     * WinningBid is the resulting bid of an auction.
     * </pre>
     *
     * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
     */
    public Builder mergeWinningBid(com.dorrevo.ads.exchange.v1.BidResponse value) {
      copyOnWrite();
      instance.mergeWinningBid(value);
      return this;
    }
    /**
     * <pre>
     * WinningBid is the resulting bid of an auction.
     * </pre>
     *
     * <code>.exchange.v1.BidResponse winning_bid = 10;</code>
     */
    public Builder clearWinningBid() {
      copyOnWrite();
      instance.clearWinningBid();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:exchange.v1.AuctionResponse)
  }
  /**
   * Single entry point the lite runtime uses to create, merge, parse and look up the parser for
   * this message.
   */
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.dorrevo.ads.exchange.v1.AuctionResponse();
      }
      // There are no required fields, so this always reports the message as initialized.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // During a merge, a non-empty id from other wins, and the winning bids are combined field by
      // field.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        com.dorrevo.ads.exchange.v1.AuctionResponse other = (com.dorrevo.ads.exchange.v1.AuctionResponse) arg1;
        id_ = visitor.visitString(
            !id_.isEmpty(), id_,
            !other.id_.isEmpty(), other.id_);
        winningBid_ = visitor.visitMessage(winningBid_, other.winningBid_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              // Tag 0 marks the end of input.
              case 0:
                done = true;
                break;
              // Tag 74 is field 9 with wire type 2 (length-delimited): 9 × 8 + 2 = 74.
              case 74: {
                java.lang.String s = input.readStringRequireUtf8();

                id_ = s;
                break;
              }
              // Tag 82 is field 10 with wire type 2: 10 × 8 + 2 = 82. A repeated occurrence is
              // merged into the bid read earlier rather than replacing it.
              case 82: {
                com.dorrevo.ads.exchange.v1.BidResponse.Builder subBuilder = null;
                if (winningBid_ != null) {
                  subBuilder = winningBid_.toBuilder();
                }
                winningBid_ = input.readMessage(com.dorrevo.ads.exchange.v1.BidResponse.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(winningBid_);
                  winningBid_ = subBuilder.buildPartial();
                }

                break;
              }
              // Unknown fields are skipped and not kept. skipField returns false on an end-group
              // tag, which stops the loop.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Wrapped in a RuntimeException so the error can leave dynamicMethod; the partially
          // parsed message is attached.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // MERGE_FROM_STREAM falls through to this case once its loop ends.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      // The parser is created lazily with the same double-checked locking, so only one instance is
      // ever stored.
      case GET_PARSER: {
        com.google.protobuf.Parser<com.dorrevo.ads.exchange.v1.AuctionResponse> parser = PARSER;
        if (parser == null) {
          synchronized (com.dorrevo.ads.exchange.v1.AuctionResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.dorrevo.ads.exchange.v1.AuctionResponse>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
    }
    // Reached only for a method kind that no case handles.
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:exchange.v1.AuctionResponse)
  private static final com.dorrevo.ads.exchange.v1.AuctionResponse DEFAULT_INSTANCE;
  static {
    // Built and frozen once when the class loads. It is shared by the getters, by every new
    // builder and by parsing.
    AuctionResponse defaultInstance = new AuctionResponse();
    defaultInstance.makeImmutable();
    DEFAULT_INSTANCE = defaultInstance;
  }

  public static com.dorrevo.ads.exchange.v1.AuctionResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<AuctionResponse> PARSER;

  public static com.google.protobuf.Parser<AuctionResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

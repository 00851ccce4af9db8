/*
 * Carries an optional AuctionResponse and an optional waterfall merge position in a lite protobuf
 * message and converts it to and from the wire format. Both fields are sub-messages, so each is
 * present exactly when its field is non-null. Because the position is wrapped in Int32Value, a
 * position of 0 can be sent as a real value, distinct from unset. Builder edits a copy of
 * DEFAULT_INSTANCE, parseFrom and parser() read bytes back, and dynamicMethod answers the
 * runtime's merge, parse and builder requests.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.MergeResponse}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class MergeResponse extends
    com.google.protobuf.GeneratedMessageLite<MergeResponse, MergeResponse.Builder> {
  private MergeResponse() {
  }
  public static final int REAL_TIME_BIDDING_FIELD_NUMBER = 1;
  private AuctionResponse realTimeBidding_;
  public boolean hasRealTimeBidding() { return realTimeBidding_ != null; }
  /**
   * Returns the shared default response when unset; hasRealTimeBidding tells the two cases apart.
   */
  public AuctionResponse getRealTimeBidding() { return realTimeBidding_ == null ? AuctionResponse.getDefaultInstance() : realTimeBidding_; }
  public static final int WATERFALL_MERGE_POSITION_FIELD_NUMBER = 2;
  private com.google.protobuf.Int32Value waterfallMergePosition_;
  public boolean hasWaterfallMergePosition() { return waterfallMergePosition_ != null; }
  /**
   * Returns a default Int32Value, whose value is 0, when unset, so a reader must check
   * hasWaterfallMergePosition before taking 0 as a position.
   */
  public com.google.protobuf.Int32Value getWaterfallMergePosition() { return waterfallMergePosition_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : waterfallMergePosition_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (realTimeBidding_ != null) { output.writeMessage(1, getRealTimeBidding()); }
    // A set position is written even when its value is 0, because only the wrapper's presence is
    // tested.
    if (waterfallMergePosition_ != null) { output.writeMessage(2, getWaterfallMergePosition()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 means not yet computed; the cached size stays valid because a built message does not
    // change.
    if (size != -1) return size;
    size = 0;
    if (realTimeBidding_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getRealTimeBidding()); }
    // A position of 0 costs two bytes, one tag byte and one length byte for the empty wrapper; a
    // position of 5 adds two more bytes for the inner field, giving 4.
    if (waterfallMergePosition_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getWaterfallMergePosition()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static MergeResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(MergeResponse prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        MergeResponse, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasRealTimeBidding() { return instance.hasRealTimeBidding(); }
    public AuctionResponse getRealTimeBidding() { return instance.getRealTimeBidding(); }
    public Builder setRealTimeBidding(AuctionResponse value) {
      // Null is rejected before copyOnWrite, so the builder is left as it was when the call fails.
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.realTimeBidding_ = value;
      return this;
    }
    /**
     * Builds the given builder first, so later edits to it do not reach this message.
     */
    public Builder setRealTimeBidding(AuctionResponse.Builder builderForValue) { return setRealTimeBidding(builderForValue.build()); }
    public boolean hasWaterfallMergePosition() { return instance.hasWaterfallMergePosition(); }
    public com.google.protobuf.Int32Value getWaterfallMergePosition() { return instance.getWaterfallMergePosition(); }
    public Builder setWaterfallMergePosition(com.google.protobuf.Int32Value value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.waterfallMergePosition_ = value;
      return this;
    }
    /**
     * Same as the AuctionResponse overload: the wrapper is built now and stored as a finished
     * value.
     */
    public Builder setWaterfallMergePosition(com.google.protobuf.Int32Value.Builder builderForValue) { return setWaterfallMergePosition(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new MergeResponse(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        MergeResponse other = (MergeResponse) arg1;
        // When both sides hold a response, other's is merged into this one; when only one does,
        // that one is kept.
        realTimeBidding_ = visitor.visitMessage(realTimeBidding_, other.realTimeBidding_);
        // Merging two wrappers keeps this value unless other's is non-zero, so merging a position
        // of 0 over 3 leaves 3.
        waterfallMergePosition_ = visitor.visitMessage(waterfallMergePosition_, other.waterfallMergePosition_);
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
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are discarded; an end-group tag makes skipField return false and
                // ends the loop.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 is field 1, length-delimited; a second occurrence is merged into the response
              // read before it.
              case 10: {
                AuctionResponse.Builder subBuilder = null;
                if (realTimeBidding_ != null) { subBuilder = realTimeBidding_.toBuilder(); }
                realTimeBidding_ = input.readMessage(AuctionResponse.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(realTimeBidding_);
                  realTimeBidding_ = subBuilder.buildPartial();
                }
                break;
              }
              // 18 is field 2, length-delimited; the same merge rule applies, so a later wrapper
              // holding 0 leaves an earlier position of 3 in place.
              case 18: {
                com.google.protobuf.Int32Value.Builder subBuilder = null;
                if (waterfallMergePosition_ != null) { subBuilder = waterfallMergePosition_.toBuilder(); }
                waterfallMergePosition_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(waterfallMergePosition_);
                  waterfallMergePosition_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Parse errors and other I/O errors leave as unchecked exceptions holding the partly
          // read message, since dynamicMethod declares no checked exceptions.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A MERGE_FROM_STREAM that finishes falls through to here; the parsed fields stay in this
      // instance.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates one shared parser on first use.
        if (PARSER == null) {    synchronized (MergeResponse.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<MergeResponse>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final MergeResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MergeResponse();
    // Frozen so that getters and every new Builder can share it.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static MergeResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<MergeResponse> PARSER;
  public static com.google.protobuf.Parser<MergeResponse> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

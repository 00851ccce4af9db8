/*
 * Pairs an optional Auction sub-message with a tracking id string in a lite protobuf message and
 * converts it to and from the wire format. Builder edits a copy of DEFAULT_INSTANCE, parseFrom and
 * parser() read bytes back, and the lite runtime drives merging and parsing through dynamicMethod.
 * The Auction is present only when its field is non-null, while an empty tracking id counts as
 * unset and is not written. If field 1 appears more than once on the wire, the Auctions are merged
 * into one instead of the last replacing the others.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.MergeRequest}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class MergeRequest extends
    com.google.protobuf.GeneratedMessageLite<MergeRequest, MergeRequest.Builder> {
  /**
   * Starts the id as the empty string, so getTrackingId never returns null and the isEmpty checks
   * in writeTo, getSerializedSize and VISIT can run.
   */
  private MergeRequest() { trackingId_ = ""; }
  public static final int AUCTION_FIELD_NUMBER = 1;
  private Auction auction_;
  public boolean hasAuction() { return auction_ != null; }
  /**
   * Returns the shared default Auction when unset, so callers need hasAuction to tell an absent
   * field from an empty one.
   */
  public Auction getAuction() { return auction_ == null ? Auction.getDefaultInstance() : auction_; }
  public static final int TRACKING_ID_FIELD_NUMBER = 2;
  private java.lang.String trackingId_;
  public java.lang.String getTrackingId() { return trackingId_; }
  /**
   * Encodes the string to UTF-8 afresh on each call.
   */
  public com.google.protobuf.ByteString getTrackingIdBytes() { return com.google.protobuf.ByteString.copyFromUtf8(trackingId_); }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (auction_ != null) { output.writeMessage(1, getAuction()); }
    // An empty id is left off the wire, so it reads back as empty too.
    if (!trackingId_.isEmpty()) { output.writeString(2, trackingId_); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 means not yet computed; the result is cached because a built message does not change.
    if (size != -1) return size;
    size = 0;
    if (auction_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getAuction()); }
    if (!trackingId_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(2, trackingId_); }
    memoizedSerializedSize = size;
    return size;
  }
  public static MergeRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(MergeRequest prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        MergeRequest, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasAuction() { return instance.hasAuction(); }
    public Auction getAuction() { return instance.getAuction(); }
    public Builder setAuction(Auction value) {
      // Null is rejected before copyOnWrite, so the builder is left as it was when the call fails.
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.auction_ = value;
      return this;
    }
    /**
     * Builds the given builder first, so later edits to that builder do not reach this message.
     */
    public Builder setAuction(Auction.Builder builderForValue) { return setAuction(builderForValue.build()); }
    public java.lang.String getTrackingId() { return instance.getTrackingId(); }
    public com.google.protobuf.ByteString getTrackingIdBytes() { return instance.getTrackingIdBytes(); }
    public Builder setTrackingId(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.trackingId_ = value;
      return this;
    }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new MergeRequest(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        MergeRequest other = (MergeRequest) arg1;
        // When both sides hold an Auction, other's is merged into this one; when only one side
        // does, that one is kept.
        auction_ = visitor.visitMessage(auction_, other.auction_);
        // An empty id on the other side leaves this id in place; a non-empty one replaces it.
        trackingId_ = visitor.visitString(!trackingId_.isEmpty(), trackingId_,
            !other.trackingId_.isEmpty(), other.trackingId_);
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
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 is field 1 with wire type 2, length-delimited.
              case 10: {
                Auction.Builder subBuilder = null;
                // If an Auction was already read, the new one is merged into it, so two field-1
                // records combine their fields.
                if (auction_ != null) { subBuilder = auction_.toBuilder(); }
                auction_ = input.readMessage(Auction.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(auction_);
                  auction_ = subBuilder.buildPartial();
                }
                break;
              }
              case 18: {
                // 18 is field 2, length-delimited; bytes that are not valid UTF-8 throw
                // InvalidProtocolBufferException and stop the parse.
                trackingId_ = input.readStringRequireUtf8();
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
        if (PARSER == null) {    synchronized (MergeRequest.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<MergeRequest>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final MergeRequest DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MergeRequest();
    // Frozen so that getters and every new Builder can share it.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static MergeRequest getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<MergeRequest> PARSER;
  public static com.google.protobuf.Parser<MergeRequest> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

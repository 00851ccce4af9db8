/*
 * Holds an auction id and an optional NotificationData payload as a protobuf lite message, with a
 * Builder that edits a private copy and a dynamicMethod switch through which the protobuf runtime
 * creates, merges, parses and freezes instances. Serialization, size and parsing all use field 1
 * for the id and field 2 for the payload, so the three must change together. A shared frozen
 * DEFAULT_INSTANCE seeds every builder and parser.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.CreateNotificationRequest}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class CreateNotificationRequest extends
    com.google.protobuf.GeneratedMessageLite<CreateNotificationRequest, CreateNotificationRequest.Builder> {
  /**
   * The id starts as the empty string, never null, because writeTo, getSerializedSize and VISIT
   * call isEmpty on it directly.
   */
  private CreateNotificationRequest() { auctionId_ = ""; }
  public static final int AUCTION_ID_FIELD_NUMBER = 1;
  private java.lang.String auctionId_;
  public java.lang.String getAuctionId() { return auctionId_; }
  public com.google.protobuf.ByteString getAuctionIdBytes() { return com.google.protobuf.ByteString.copyFromUtf8(auctionId_); }
  public static final int DATA_FIELD_NUMBER = 2;
  private NotificationData data_;
  public boolean hasData() { return data_ != null; }
  /**
   * An unset payload reads as the empty default message; use hasData to tell unset from
   * set-but-empty.
   */
  public NotificationData getData() { return data_ == null ? NotificationData.getDefaultInstance() : data_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // An empty id and a null payload are skipped, so a message with neither serializes to zero
    // bytes.
    if (!auctionId_.isEmpty()) { output.writeString(1, auctionId_); }
    if (data_ != null) { output.writeMessage(2, getData()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // The size is cached after the first call; -1 marks it as not yet computed.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (!auctionId_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, auctionId_); }
    if (data_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getData()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static CreateNotificationRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(CreateNotificationRequest prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        CreateNotificationRequest, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public java.lang.String getAuctionId() { return instance.getAuctionId(); }
    public com.google.protobuf.ByteString getAuctionIdBytes() { return instance.getAuctionIdBytes(); }
    /**
     * Rejects null, and copyOnWrite gives the builder its own instance first so a message already
     * returned by build is not changed.
     */
    public Builder setAuctionId(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.auctionId_ = value;
      return this;
    }
    public boolean hasData() { return instance.hasData(); }
    public NotificationData getData() { return instance.getData(); }
    public Builder setData(NotificationData value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.data_ = value;
      return this;
    }
    public Builder setData(NotificationData.Builder builderForValue) { return setData(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new CreateNotificationRequest(); }
      // A non-null result reports the message as initialized; it has no required fields.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        CreateNotificationRequest other = (CreateNotificationRequest) arg1;
        // When merging, a non-empty id from other replaces this one and an empty one leaves it,
        // e.g. this "a" merged with "" stays "a".
        auctionId_ = visitor.visitString(!auctionId_.isEmpty(), auctionId_,
            !other.auctionId_.isEmpty(), other.auctionId_);
        data_ = visitor.visitMessage(data_, other.data_);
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
            // Reads tags until tag 0 at end of input, or until skipField returns false on an
            // end-group tag; unknown fields are skipped.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Tag 10 is field 1 shifted left three bits with wire type 2, length-delimited:
              // (1<<3)|2; invalid UTF-8 fails the parse.
              case 10: {
                auctionId_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                NotificationData.Builder subBuilder = null;
                // If the payload appears twice in the input, the second copy is merged into the
                // first instead of replacing it.
                if (data_ != null) { subBuilder = data_.toBuilder(); }
                data_ = input.readMessage(NotificationData.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(data_);
                  data_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Both catches rethrow as RuntimeException carrying the partly parsed message; a plain
          // I/O failure is first turned into a parse error.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // MERGE_FROM_STREAM has no return, so a finished parse also lands here and returns
      // DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates one shared parser lazily.
        if (PARSER == null) {    synchronized (CreateNotificationRequest.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<CreateNotificationRequest>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final CreateNotificationRequest DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new CreateNotificationRequest();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static CreateNotificationRequest getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<CreateNotificationRequest> PARSER;
  public static com.google.protobuf.Parser<CreateNotificationRequest> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

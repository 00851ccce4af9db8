/*
 * A protobuf-lite message holding two strings, type as field 1 and content as field 2, each
 * treated as unset when empty and then left out of both the written bytes and the size. The size
 * is computed once and cached. Builders start from the frozen DEFAULT_INSTANCE and copy on write.
 * Parsing runs through dynamicMethod's tag loop, where a later occurrence of a field replaces the
 * earlier value and unknown fields are skipped.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.BidPayload}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class BidPayload extends
    com.google.protobuf.GeneratedMessageLite<BidPayload, BidPayload.Builder> {
  /**
   * Empty defaults, never null: the setters refuse null, so isEmpty in the writers and in VISIT is
   * callable.
   */
  private BidPayload() {
    type_ = "";
    content_ = "";
  }
  public static final int TYPE_FIELD_NUMBER = 1;
  private java.lang.String type_;
  public java.lang.String getType() { return type_; }
  public com.google.protobuf.ByteString getTypeBytes() { return com.google.protobuf.ByteString.copyFromUtf8(type_); }
  public static final int CONTENT_FIELD_NUMBER = 2;
  private java.lang.String content_;
  public java.lang.String getContent() { return content_; }
  public com.google.protobuf.ByteString getContentBytes() { return com.google.protobuf.ByteString.copyFromUtf8(content_); }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (!type_.isEmpty()) { output.writeString(1, type_); }
    // Example: type "x" and content "" write 3 bytes, tag 10, length 1 and the byte for x; content
    // is omitted.
    if (!content_.isEmpty()) { output.writeString(2, content_); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 means the size has not been worked out yet; afterwards the stored value is returned
    // directly.
    if (size != -1) return size;
    size = 0;
    if (!type_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, type_); }
    if (!content_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(2, content_); }
    memoizedSerializedSize = size;
    return size;
  }
  public static BidPayload parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Copies the default instance into a builder and merges prototype's non-empty strings over it.
   */
  public static Builder newBuilder(BidPayload prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        BidPayload, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public java.lang.String getType() { return instance.getType(); }
    public com.google.protobuf.ByteString getTypeBytes() { return instance.getTypeBytes(); }
    public Builder setType(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      // Detaches the builder's instance from any message already built, so that message keeps its
      // old value.
      copyOnWrite();
      instance.type_ = value;
      return this;
    }
    public java.lang.String getContent() { return instance.getContent(); }
    public com.google.protobuf.ByteString getContentBytes() { return instance.getContentBytes(); }
    public Builder setContent(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.content_ = value;
      return this;
    }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new BidPayload(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        BidPayload other = (BidPayload) arg1;
        // Merging keeps this side's type unless other's is non-empty: "a" with "b" gives "b", and
        // "a" with "" stays "a".
        type_ = visitor.visitString(!type_.isEmpty(), type_,
            !other.type_.isEmpty(), other.type_);
        content_ = visitor.visitString(!content_.isEmpty(), content_,
            !other.content_.isEmpty(), other.content_);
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
            // Java matches cases by value, so the default placed first still only takes tags other
            // than 0, 10 and 18.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are dropped, so writing the message back leaves them out; false
                // from skipField, for an end-group tag, also ends the loop.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 is field 1 with wire type 2 (1 << 3 | 2), and 18 is field 2; strings must be
              // valid UTF-8 or the read throws.
              case 10: {
                type_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                content_ = input.readStringRequireUtf8();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Wrapped because dynamicMethod has no throws clause; the partly read message travels
          // with the exception.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Also the end of MERGE_FROM_STREAM, which falls through to return DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        if (PARSER == null) {    synchronized (BidPayload.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<BidPayload>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final BidPayload DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new BidPayload();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static BidPayload getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<BidPayload> PARSER;
  public static com.google.protobuf.Parser<BidPayload> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

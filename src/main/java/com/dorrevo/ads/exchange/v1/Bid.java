/*
 * A protobuf-lite bid message with three string fields and an optional DoubleValue price, numbered
 * 1 to 4. Strings count as unset when empty and price when null. writeTo and getSerializedSize
 * both skip unset fields in the same field order, and the size is cached after the first call.
 * Builder setters reject null, which keeps the empty-string default the writers rely on, then copy
 * on write into the builder's instance. Parsing goes through parseFrom or parser into
 * dynamicMethod's MERGE_FROM_STREAM loop, where later string values replace earlier ones and
 * repeated price fields are merged.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.Bid}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Bid extends
    com.google.protobuf.GeneratedMessageLite<Bid, Bid.Builder> implements
    BidOrBuilder {
  /**
   * Strings start as empty rather than null, so the isEmpty calls in writeTo, getSerializedSize
   * and VISIT cannot fail on a fresh instance.
   */
  private Bid() {
    providerId_ = "";
    payload_ = "";
    contentType_ = "";
  }
  public static final int PROVIDER_ID_FIELD_NUMBER = 1;
  private java.lang.String providerId_;
  public java.lang.String getProviderId() { return providerId_; }
  public com.google.protobuf.ByteString getProviderIdBytes() { return com.google.protobuf.ByteString.copyFromUtf8(providerId_); }
  public static final int PRICE_FIELD_NUMBER = 2;
  /**
   * Null means no price; hasPrice tells this apart from a price of 0.0, which getPrice would also
   * report through the default DoubleValue.
   */
  private com.google.protobuf.DoubleValue price_;
  public boolean hasPrice() { return price_ != null; }
  public com.google.protobuf.DoubleValue getPrice() { return price_ == null ? com.google.protobuf.DoubleValue.getDefaultInstance() : price_; }
  public static final int PAYLOAD_FIELD_NUMBER = 3;
  private java.lang.String payload_;
  public java.lang.String getPayload() { return payload_; }
  public com.google.protobuf.ByteString getPayloadBytes() { return com.google.protobuf.ByteString.copyFromUtf8(payload_); }
  public static final int CONTENT_TYPE_FIELD_NUMBER = 4;
  private java.lang.String contentType_;
  public java.lang.String getContentType() { return contentType_; }
  public com.google.protobuf.ByteString getContentTypeBytes() { return com.google.protobuf.ByteString.copyFromUtf8(contentType_); }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (!providerId_.isEmpty()) { output.writeString(1, providerId_); }
    // Written whenever price_ is set, even if its value is 0.0; that case encodes as the field-2
    // tag and a zero length.
    if (price_ != null) { output.writeMessage(2, getPrice()); }
    if (!payload_.isEmpty()) { output.writeString(3, payload_); }
    if (!contentType_.isEmpty()) { output.writeString(4, contentType_); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (!providerId_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, providerId_); }
    // Worked size: providerId "ab" costs 1 tag byte, 1 length byte and 2 data bytes, 4 in all; a
    // price of 1.5 has an inner size of 9 (tag plus 8-byte double), so it adds 1 + 1 + 9 = 11,
    // giving 15.
    if (price_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getPrice()); }
    if (!payload_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(3, payload_); }
    if (!contentType_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(4, contentType_); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Bid parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Builds on a copy of the default instance with every set field of prototype merged in.
   */
  public static Builder newBuilder(Bid prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Bid, Builder> implements
      BidOrBuilder {
    private Builder() { super(DEFAULT_INSTANCE); }
    public java.lang.String getProviderId() { return instance.getProviderId(); }
    public com.google.protobuf.ByteString getProviderIdBytes() { return instance.getProviderIdBytes(); }
    public Builder setProviderId(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      // Gives the builder its own copy of the instance before the write, so messages already built
      // from this builder stay unchanged.
      copyOnWrite();
      instance.providerId_ = value;
      return this;
    }
    public boolean hasPrice() { return instance.hasPrice(); }
    public com.google.protobuf.DoubleValue getPrice() { return instance.getPrice(); }
    public Builder setPrice(com.google.protobuf.DoubleValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.price_ = value;
      return this;
    }
    public Builder setPrice(com.google.protobuf.DoubleValue.Builder builderForValue) { return setPrice(builderForValue.build()); }
    public java.lang.String getPayload() { return instance.getPayload(); }
    public com.google.protobuf.ByteString getPayloadBytes() { return instance.getPayloadBytes(); }
    public Builder setPayload(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.payload_ = value;
      return this;
    }
    public java.lang.String getContentType() { return instance.getContentType(); }
    public com.google.protobuf.ByteString getContentTypeBytes() { return instance.getContentTypeBytes(); }
    public Builder setContentType(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.contentType_ = value;
      return this;
    }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Bid(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Bid other = (Bid) arg1;
        // The visitor decides each string from both sides' values and whether each is non-empty;
        // when merging, a non-empty other value replaces this one, so "a" merged with "" stays
        // "a".
        providerId_ = visitor.visitString(!providerId_.isEmpty(), providerId_,
            !other.providerId_.isEmpty(), other.providerId_);
        price_ = visitor.visitMessage(price_, other.price_);
        payload_ = visitor.visitString(!payload_.isEmpty(), payload_,
            !other.payload_.isEmpty(), other.payload_);
        contentType_ = visitor.visitString(!contentType_.isEmpty(), contentType_,
            !other.contentType_.isEmpty(), other.contentType_);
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
            // default is listed first, but a Java switch matches by value, so tags 10 to 34 still
            // reach their own cases.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // A tag is the field number shifted left 3 bits joined with wire type 2 for
              // length-delimited data: 1 << 3 | 2 = 10, and likewise 18, 26 and 34 for fields 2 to
              // 4.
              case 10: {
                // readStringRequireUtf8 rejects bytes that are not valid UTF-8; a repeated field 1
                // replaces the earlier value.
                providerId_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                com.google.protobuf.DoubleValue.Builder subBuilder = null;
                // If a price was already read, the new one is merged over it rather than replacing
                // it: 1.5 then 2.0 ends as 2.0, while a later empty DoubleValue keeps 1.5.
                if (price_ != null) { subBuilder = price_.toBuilder(); }
                price_ = input.readMessage(com.google.protobuf.DoubleValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(price_);
                  price_ = subBuilder.buildPartial();
                }
                break;
              }
              case 26: {
                payload_ = input.readStringRequireUtf8();
                break;
              }
              case 34: {
                contentType_ = input.readStringRequireUtf8();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Checked exceptions cannot leave dynamicMethod, so each is wrapped in RuntimeException
          // carrying the partly parsed Bid.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // MERGE_FROM_STREAM falls through into this case, so after parsing dynamicMethod returns
      // DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        if (PARSER == null) {    synchronized (Bid.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Bid>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Bid DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Bid();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Bid getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Bid> PARSER;
  public static com.google.protobuf.Parser<Bid> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

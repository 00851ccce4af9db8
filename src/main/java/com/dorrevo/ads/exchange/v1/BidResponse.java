/*
 * A protobuf-lite response message with three strings (provider id, impression payload, keywords)
 * as fields 1 to 3 and a nested BidPayload as field 4. Empty strings and a null payload count as
 * unset and are left out of writeTo and of the cached size, both of which go in field order.
 * Builders start from DEFAULT_INSTANCE and copy on write. parseFrom and parser feed
 * dynamicMethod's MERGE_FROM_STREAM loop, which fills the strings with last-wins reads and merges
 * repeated payload fields through BidPayload's own builder and parser.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.BidResponse}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class BidResponse extends
    com.google.protobuf.GeneratedMessageLite<BidResponse, BidResponse.Builder> {
  /**
   * Strings begin empty so the isEmpty checks in writing, sizing and VISIT work on a new instance;
   * payload_ stays null until set or parsed.
   */
  private BidResponse() {
    providerId_ = "";
    impressionPayload_ = "";
    keywords_ = "";
  }
  public static final int PROVIDER_ID_FIELD_NUMBER = 1;
  private java.lang.String providerId_;
  public java.lang.String getProviderId() { return providerId_; }
  public com.google.protobuf.ByteString getProviderIdBytes() { return com.google.protobuf.ByteString.copyFromUtf8(providerId_); }
  public static final int IMPRESSION_PAYLOAD_FIELD_NUMBER = 2;
  private java.lang.String impressionPayload_;
  public java.lang.String getImpressionPayload() { return impressionPayload_; }
  public com.google.protobuf.ByteString getImpressionPayloadBytes() { return com.google.protobuf.ByteString.copyFromUtf8(impressionPayload_); }
  public static final int KEYWORDS_FIELD_NUMBER = 3;
  private java.lang.String keywords_;
  public java.lang.String getKeywords() { return keywords_; }
  public com.google.protobuf.ByteString getKeywordsBytes() { return com.google.protobuf.ByteString.copyFromUtf8(keywords_); }
  public static final int PAYLOAD_FIELD_NUMBER = 4;
  /**
   * Null means absent; getPayload then hands back BidPayload's default instance, so callers never
   * get null but must use hasPayload to tell absence from an empty payload.
   */
  private BidPayload payload_;
  public boolean hasPayload() { return payload_ != null; }
  public BidPayload getPayload() { return payload_ == null ? BidPayload.getDefaultInstance() : payload_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (!providerId_.isEmpty()) { output.writeString(1, providerId_); }
    if (!impressionPayload_.isEmpty()) { output.writeString(2, impressionPayload_); }
    if (!keywords_.isEmpty()) { output.writeString(3, keywords_); }
    // Written whenever set, even for an empty BidPayload, which then costs 2 bytes: tag 34 and
    // length 0.
    if (payload_ != null) { output.writeMessage(4, getPayload()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    // Example: providerId "p1" adds 1 + 1 + 2 = 4 bytes; a payload with type "x" has an inner size
    // of 3, so field 4 adds 1 + 1 + 3 = 5, for 9 in all.
    if (!providerId_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, providerId_); }
    if (!impressionPayload_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(2, impressionPayload_); }
    if (!keywords_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(3, keywords_); }
    if (payload_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, getPayload()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static BidResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Merges prototype into a copy of the default; the merge goes through the VISIT case below.
   */
  public static Builder newBuilder(BidResponse prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        BidResponse, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public java.lang.String getProviderId() { return instance.getProviderId(); }
    public com.google.protobuf.ByteString getProviderIdBytes() { return instance.getProviderIdBytes(); }
    public Builder setProviderId(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      // Copies the instance before writing so messages already built from this builder are not
      // changed.
      copyOnWrite();
      instance.providerId_ = value;
      return this;
    }
    public java.lang.String getImpressionPayload() { return instance.getImpressionPayload(); }
    public com.google.protobuf.ByteString getImpressionPayloadBytes() { return instance.getImpressionPayloadBytes(); }
    public Builder setImpressionPayload(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.impressionPayload_ = value;
      return this;
    }
    public java.lang.String getKeywords() { return instance.getKeywords(); }
    public com.google.protobuf.ByteString getKeywordsBytes() { return instance.getKeywordsBytes(); }
    public Builder setKeywords(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.keywords_ = value;
      return this;
    }
    public boolean hasPayload() { return instance.hasPayload(); }
    public BidPayload getPayload() { return instance.getPayload(); }
    public Builder setPayload(BidPayload value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.payload_ = value;
      return this;
    }
    /**
     * Calls build() on the given builder now; its later edits do not affect this response.
     */
    public Builder setPayload(BidPayload.Builder builderForValue) { return setPayload(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new BidResponse(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        BidResponse other = (BidResponse) arg1;
        // When merging, each string keeps this side's value unless other's is non-empty, so
        // keywords "k" with "" stays "k".
        providerId_ = visitor.visitString(!providerId_.isEmpty(), providerId_,
            !other.providerId_.isEmpty(), other.providerId_);
        impressionPayload_ = visitor.visitString(!impressionPayload_.isEmpty(), impressionPayload_,
            !other.impressionPayload_.isEmpty(), other.impressionPayload_);
        keywords_ = visitor.visitString(!keywords_.isEmpty(), keywords_,
            !other.keywords_.isEmpty(), other.keywords_);
        // visitMessage treats null as unset; when merging two set payloads, the visitor merges
        // them field by field.
        payload_ = visitor.visitMessage(payload_, other.payload_);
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
            // Cases match by value; default takes every tag besides 0, 10, 18, 26 and 34, and
            // skips the field without keeping it.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // skipField gives false on an end-group tag, which stops the loop as a 0 tag does.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Tags are field << 3 | 2 for these length-delimited fields: 10, 18, 26 and 34 stand
              // for fields 1 to 4.
              case 10: {
                // A field seen twice keeps its last value; invalid UTF-8 makes the read throw.
                providerId_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                impressionPayload_ = input.readStringRequireUtf8();
                break;
              }
              case 26: {
                keywords_ = input.readStringRequireUtf8();
                break;
              }
              case 34: {
                BidPayload.Builder subBuilder = null;
                // An earlier payload is kept and merged with the new one: type "a" then content
                // "c" gives both set, while a second type replaces the first.
                if (payload_ != null) { subBuilder = payload_.toBuilder(); }
                payload_ = input.readMessage(BidPayload.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(payload_);
                  payload_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Wrapped since dynamicMethod throws no checked exceptions; setUnfinishedMessage
          // attaches the partly built response.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // A volatile PARSER with a re-check under the class lock makes one parser shared by all
        // threads.
        if (PARSER == null) {    synchronized (BidResponse.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<BidResponse>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final BidResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new BidResponse();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static BidResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<BidResponse> PARSER;
  public static com.google.protobuf.Parser<BidResponse> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

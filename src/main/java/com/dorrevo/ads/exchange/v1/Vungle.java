/*
 * Carries three strings, an SDK type, an SDK version and a token, as protobuf lite fields 1, 2 and
 * 3. Each is written only when non-empty, so an empty string and an unset field look the same on
 * the wire and after a parse. Builders copy the frozen DEFAULT_INSTANCE on their first write and
 * set strings through setters that reject null. parseFrom and parser() route through
 * dynamicMethod, whose MERGE_FROM_STREAM loop fills a fresh instance and keeps the last value seen
 * when a tag repeats.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.Vungle}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Vungle extends
    com.google.protobuf.GeneratedMessageLite<Vungle, Vungle.Builder> {
  private Vungle() {
    sdkType_ = "";
    sdkVersion_ = "";
    token_ = "";
  }
  public static final int SDK_TYPE_FIELD_NUMBER = 1;
  private java.lang.String sdkType_;
  public java.lang.String getSdkType() { return sdkType_; }
  /**
   * Re-encodes to UTF-8 on every call, as the other Bytes getters do too.
   */
  public com.google.protobuf.ByteString getSdkTypeBytes() { return com.google.protobuf.ByteString.copyFromUtf8(sdkType_); }
  public static final int SDK_VERSION_FIELD_NUMBER = 2;
  private java.lang.String sdkVersion_;
  public java.lang.String getSdkVersion() { return sdkVersion_; }
  public com.google.protobuf.ByteString getSdkVersionBytes() { return com.google.protobuf.ByteString.copyFromUtf8(sdkVersion_); }
  public static final int TOKEN_FIELD_NUMBER = 3;
  private java.lang.String token_;
  public java.lang.String getToken() { return token_; }
  public com.google.protobuf.ByteString getTokenBytes() { return com.google.protobuf.ByteString.copyFromUtf8(token_); }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // The order and the emptiness tests here must match getSerializedSize, or the precomputed size
    // will disagree with the bytes written.
    if (!sdkType_.isEmpty()) { output.writeString(1, sdkType_); }
    if (!sdkVersion_.isEmpty()) { output.writeString(2, sdkVersion_); }
    if (!token_.isEmpty()) { output.writeString(3, token_); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // A value of -1 marks a size not yet computed, and later calls return the stored number; this
    // holds because a built message is not changed.
    if (size != -1) return size;
    size = 0;
    if (!sdkType_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, sdkType_); }
    if (!sdkVersion_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(2, sdkVersion_); }
    // For example, a token of 5 ASCII characters adds 1 tag byte, 1 length byte and 5 data bytes,
    // 7 bytes in all.
    if (!token_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(3, token_); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Vungle parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Merges prototype onto the default instance, so its non-empty strings carry over.
   */
  public static Builder newBuilder(Vungle prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Vungle, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public java.lang.String getSdkType() { return instance.getSdkType(); }
    public com.google.protobuf.ByteString getSdkTypeBytes() { return instance.getSdkTypeBytes(); }
    public Builder setSdkType(java.lang.String value) {
      // Null is rejected before the copy, so a failed call leaves the builder untouched.
      if (value == null) { throw new NullPointerException(); }
      // Copies the shared instance before the first write so that messages already built are not
      // changed.
      copyOnWrite();
      instance.sdkType_ = value;
      return this;
    }
    public java.lang.String getSdkVersion() { return instance.getSdkVersion(); }
    public com.google.protobuf.ByteString getSdkVersionBytes() { return instance.getSdkVersionBytes(); }
    public Builder setSdkVersion(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.sdkVersion_ = value;
      return this;
    }
    public java.lang.String getToken() { return instance.getToken(); }
    public com.google.protobuf.ByteString getTokenBytes() { return instance.getTokenBytes(); }
    public Builder setToken(java.lang.String value) {
      // Setting the empty string clears the token, because empty strings are not serialized.
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.token_ = value;
      return this;
    }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Vungle(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Vungle other = (Vungle) arg1;
        sdkType_ = visitor.visitString(!sdkType_.isEmpty(), sdkType_,
            !other.sdkType_.isEmpty(), other.sdkType_);
        sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_,
            !other.sdkVersion_.isEmpty(), other.sdkVersion_);
        // Presence for each string is non-emptiness, the same test writeTo uses.
        token_ = visitor.visitString(!token_.isEmpty(), token_,
            !other.token_.isEmpty(), other.token_);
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
                // Unknown tags are skipped; skipField returns false on an end-group tag, and that
                // ends parsing.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Each tag is field << 3 | wire type: 10, 18 and 26 are fields 1, 2 and 3, all wire
              // type 2 (length-delimited), and readStringRequireUtf8 rejects invalid UTF-8.
              case 10: {
                sdkType_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                sdkVersion_ = input.readStringRequireUtf8();
                break;
              }
              case 26: {
                token_ = input.readStringRequireUtf8();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // I/O failures become an unchecked parse failure carrying the partial message, because
          // dynamicMethod declares no checked exceptions.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Also reached by fall-through after MERGE_FROM_STREAM completes.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER builds one shared parser.
        if (PARSER == null) {    synchronized (Vungle.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Vungle>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Vungle DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Vungle();
    // Frozen so that any builder or parse has to copy it before writing.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Vungle getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Vungle> PARSER;
  public static com.google.protobuf.Parser<Vungle> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

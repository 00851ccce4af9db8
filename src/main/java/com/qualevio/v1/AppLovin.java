/*
 * Immutable protobuf-lite message with a single optional StringValue at field 1, held as a
 * nullable reference so unset differs from empty. The Builder copies on write before setting it,
 * and parsing reaches the field through the MERGE_FROM_STREAM case of dynamicMethod. Serialization
 * writes the field only when set and caches the size.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.AppLovin}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class AppLovin extends
    com.google.protobuf.GeneratedMessageLite<AppLovin, AppLovin.Builder> {
  /**
   * Private; a new instance has key unset (null).
   */
  private AppLovin() {
  }
  public static final int KEY_FIELD_NUMBER = 1;
  private com.google.protobuf.StringValue key_;
  public boolean hasKey() { return key_ != null; }
  /**
   * Returns the empty StringValue default when unset, never null; hasKey is the presence test.
   */
  public com.google.protobuf.StringValue getKey() { return key_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : key_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Nothing is written when key is unset, so an empty message serializes to zero bytes.
    if (key_ != null) { output.writeMessage(1, getKey()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 means not yet computed; once built, the message is immutable, so the cache stays valid.
    if (size != -1) return size;
    size = 0;
    // A key of "abc" is 5 bytes inside, and 7 with this field's tag and length byte.
    if (key_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getKey()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static AppLovin parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Merges the prototype into an empty builder through VISIT.
   */
  public static Builder newBuilder(AppLovin prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        AppLovin, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasKey() { return instance.hasKey(); }
    public com.google.protobuf.StringValue getKey() { return instance.getKey(); }
    public Builder setKey(com.google.protobuf.StringValue value) {
      // Null is refused because null encodes unset.
      if (value == null) { throw new NullPointerException(); }
      // Copy first, so a message already built from this builder keeps its key.
      copyOnWrite();
      instance.key_ = value;
      return this;
    }
    /**
     * The builder argument is built now; later edits to it have no effect here.
     */
    public Builder setKey(com.google.protobuf.StringValue.Builder builderForValue) { return setKey(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new AppLovin(); }
      // Non-null means initialized; there is nothing required to check.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        AppLovin other = (AppLovin) arg1;
        // The base-class Visitor decides how the two keys combine.
        key_ = visitor.visitMessage(key_, other.key_);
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
            // Tag = (field << 3) | wire type; 0 means end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and not kept; an end-group tag stops the loop.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 = (1 << 3) | 2. A repeated key merges into the one already read instead of
              // replacing it.
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (key_ != null) { subBuilder = key_.toBuilder(); }
                key_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(key_);
                  key_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Also reached when a stream merge falls through; the result already sits in this instance.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Lazy, double-checked creation of a single parser on the volatile field.
        if (PARSER == null) {    synchronized (AppLovin.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<AppLovin>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final AppLovin DEFAULT_INSTANCE;
  static {
    // The frozen default made at class load serves as the empty value, builder seed and parser
    // prototype.
    DEFAULT_INSTANCE = new AppLovin();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static AppLovin getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<AppLovin> PARSER;
  public static com.google.protobuf.Parser<AppLovin> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

/*
 * Immutable protobuf-lite message with one optional StringValue at field 1, stored as a nullable
 * reference so absent differs from empty. Its wire layout matches AppLovin's, so bytes written by
 * either class parse as the other. The Builder copies on write before changing the field, and
 * parsing fills a fresh instance through the MERGE_FROM_STREAM case of dynamicMethod. The
 * serialized size is computed once and cached.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.AppLovinMediation}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class AppLovinMediation extends
    com.google.protobuf.GeneratedMessageLite<AppLovinMediation, AppLovinMediation.Builder> {
  /**
   * Private; the key starts null, meaning unset.
   */
  private AppLovinMediation() {
  }
  public static final int KEY_FIELD_NUMBER = 1;
  private com.google.protobuf.StringValue key_;
  public boolean hasKey() { return key_ != null; }
  /**
   * Unset yields the empty StringValue default, not null; only hasKey reports presence.
   */
  public com.google.protobuf.StringValue getKey() { return key_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : key_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // The field is written only when set, as tag 10 followed by the length and the submessage
    // bytes.
    if (key_ != null) { output.writeMessage(1, getKey()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 marks a size not yet computed; any other value is the cached result.
    if (size != -1) return size;
    size = 0;
    // Example: an empty but set key is 2 bytes (tag and zero length); a key of "xy" is 6 bytes.
    if (key_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getKey()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static AppLovinMediation parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Merges the prototype into an empty builder through VISIT, so a missing key stays missing.
   */
  public static Builder newBuilder(AppLovinMediation prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        AppLovinMediation, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasKey() { return instance.hasKey(); }
    public com.google.protobuf.StringValue getKey() { return instance.getKey(); }
    public Builder setKey(com.google.protobuf.StringValue value) {
      // Null is rejected because null is the unset marker.
      if (value == null) { throw new NullPointerException(); }
      // copyOnWrite shields messages already built from this builder from the change.
      copyOnWrite();
      instance.key_ = value;
      return this;
    }
    /**
     * Builds the passed builder now; later changes to it are not picked up.
     */
    public Builder setKey(com.google.protobuf.StringValue.Builder builderForValue) { return setKey(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new AppLovinMediation(); }
      // A non-null result signals initialized; no field is required.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      // There are no repeated fields to freeze.
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        AppLovinMediation other = (AppLovinMediation) arg1;
        // The Visitor supplied by the base class decides the combined key.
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
            // Tag packs (field << 3) | wire type; 0 ends parsing.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and discarded; an end-group tag halts the loop.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 = (1 << 3) | 2. A second key in the input merges into the first instead of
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
      // Also the fall-through target after a stream merge; the parsed key is already stored in
      // this instance.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // The volatile PARSER with double-checked locking is created once, lazily.
        if (PARSER == null) {    synchronized (AppLovinMediation.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<AppLovinMediation>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final AppLovinMediation DEFAULT_INSTANCE;
  static {
    // Built and frozen at class load; it is the shared empty value, builder seed and parser
    // prototype.
    DEFAULT_INSTANCE = new AppLovinMediation();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static AppLovinMediation getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<AppLovinMediation> PARSER;
  public static com.google.protobuf.Parser<AppLovinMediation> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

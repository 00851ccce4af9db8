/*
 * Holds two optional StringValue fields, an app key as field 1 and an app id as field 2, in a
 * protobuf-lite message that callers build through Builder or read through parseFrom and parser().
 * Each field is present exactly when its reference is non-null, and writeTo and getSerializedSize
 * both emit only the set fields, in field-number order. The runtime reaches the rest of the class
 * through dynamicMethod, which makes instances and builders, merges, parses a stream into this and
 * hands out one shared parser, all based on the frozen default instance.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Tapjoy}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Tapjoy extends
    com.google.protobuf.GeneratedMessageLite<Tapjoy, Tapjoy.Builder> {
  private Tapjoy() {
  }
  public static final int APP_KEY_FIELD_NUMBER = 1;
  /**
   * Null means unset; a set but empty StringValue still counts as present and is still written.
   */
  private com.google.protobuf.StringValue appKey_;
  public boolean hasAppKey() { return appKey_ != null; }
  /**
   * Never null: an unset field reads as the default StringValue, so only hasAppKey tells unset
   * from empty.
   */
  public com.google.protobuf.StringValue getAppKey() { return appKey_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : appKey_; }
  public static final int APP_ID_FIELD_NUMBER = 2;
  private com.google.protobuf.StringValue appId_;
  public boolean hasAppId() { return appId_ != null; }
  public com.google.protobuf.StringValue getAppId() { return appId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : appId_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (appKey_ != null) { output.writeMessage(1, getAppKey()); }
    if (appId_ != null) { output.writeMessage(2, getAppId()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 marks a size not yet computed; the stored value is reused on later calls.
    if (size != -1) return size;
    size = 0;
    // A set field costs tag, length and body: an app key of "abc" has a 5-byte body (tag 1, length
    // 1, 3 bytes), so it adds 1 + 1 + 5 = 7 bytes, and an empty one still adds 2.
    if (appKey_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getAppKey()); }
    if (appId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getAppId()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Tapjoy parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(Tapjoy prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Tapjoy, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasAppKey() { return instance.hasAppKey(); }
    public com.google.protobuf.StringValue getAppKey() { return instance.getAppKey(); }
    public Builder setAppKey(com.google.protobuf.StringValue value) {
      // Null is rejected before copyOnWrite, so a failed call leaves the builder unchanged.
      if (value == null) { throw new NullPointerException(); }
      // Copies the instance first if a built message still shares it, so messages from earlier
      // build calls keep their values.
      copyOnWrite();
      instance.appKey_ = value;
      return this;
    }
    public Builder setAppKey(com.google.protobuf.StringValue.Builder builderForValue) { return setAppKey(builderForValue.build()); }
    public boolean hasAppId() { return instance.hasAppId(); }
    public com.google.protobuf.StringValue getAppId() { return instance.getAppId(); }
    public Builder setAppId(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.appId_ = value;
      return this;
    }
    public Builder setAppId(com.google.protobuf.StringValue.Builder builderForValue) { return setAppId(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Tapjoy(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Tapjoy other = (Tapjoy) arg1;
        appKey_ = visitor.visitMessage(appKey_, other.appKey_);
        appId_ = visitor.visitMessage(appId_, other.appId_);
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
            // readTag returns 0 at end of input, which ends the loop through case 0.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Fields with other tags are read past and dropped, so writeTo never writes them
                // back; skipField returns false on an end-group tag, which also stops the loop.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Tag 10 is field 1 with the length-delimited wire type: 1 << 3 | 2 = 10; tag 18 is
              // field 2 the same way.
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                // A repeated occurrence of field 1 is merged into the value read earlier instead
                // of replacing it.
                if (appKey_ != null) { subBuilder = appKey_.toBuilder(); }
                appKey_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(appKey_);
                  appKey_ = subBuilder.buildPartial();
                }
                break;
              }
              case 18: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (appId_ != null) { subBuilder = appId_.toBuilder(); }
                appId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(appId_);
                  appId_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Either failure keeps this partly filled instance as the unfinished message, wrapped
          // unchecked because dynamicMethod declares no checked exceptions.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // MERGE_FROM_STREAM falls through to here, so after parsing it returns the default instance
      // while the parsed fields stay in this.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked lock on the volatile PARSER so that one parser is created and shared by
        // every thread.
        if (PARSER == null) {    synchronized (Tapjoy.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Tapjoy>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Tapjoy DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Tapjoy();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Tapjoy getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Tapjoy> PARSER;
  public static com.google.protobuf.Parser<Tapjoy> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

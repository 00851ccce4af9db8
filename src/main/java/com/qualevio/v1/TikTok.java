/*
 * Carries an optional app id (field 1) and app name (field 2), each a StringValue, as a
 * protobuf-lite message. Values enter through Builder setters or through the stream loop in
 * dynamicMethod. They leave through writeTo, whose byte count getSerializedSize works out over the
 * same set fields and caches. A field is present exactly when its reference is non-null, so the
 * has methods and both serializing methods agree on what gets written.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.TikTok}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class TikTok extends
    com.google.protobuf.GeneratedMessageLite<TikTok, TikTok.Builder> {
  private TikTok() {
  }
  public static final int APP_ID_FIELD_NUMBER = 1;
  /**
   * Null until a setter or the parser fills it; presence means non-null, even for an empty string
   * value.
   */
  private com.google.protobuf.StringValue appId_;
  public boolean hasAppId() { return appId_ != null; }
  public com.google.protobuf.StringValue getAppId() { return appId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : appId_; }
  public static final int APP_NAME_FIELD_NUMBER = 2;
  private com.google.protobuf.StringValue appName_;
  public boolean hasAppName() { return appName_ != null; }
  /**
   * Returns the shared default StringValue when unset, so callers read an empty app name rather
   * than null.
   */
  public com.google.protobuf.StringValue getAppName() { return appName_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : appName_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (appId_ != null) { output.writeMessage(1, getAppId()); }
    if (appName_ != null) { output.writeMessage(2, getAppName()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Any value other than -1 is a size already worked out and is returned without recounting.
    if (size != -1) return size;
    size = 0;
    if (appId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getAppId()); }
    // For an app name of "Game" the StringValue body is 1 + 1 + 4 = 6 bytes, so field 2 adds 1 tag
    // byte, 1 length byte and 6, which is 8.
    if (appName_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getAppName()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static TikTok parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Starts from an empty builder and merges prototype in, so every field set in prototype is set
   * in the result.
   */
  public static Builder newBuilder(TikTok prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        TikTok, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasAppId() { return instance.hasAppId(); }
    public com.google.protobuf.StringValue getAppId() { return instance.getAppId(); }
    public Builder setAppId(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      // Detaches the builder from any message it has already built before the field is written.
      copyOnWrite();
      instance.appId_ = value;
      return this;
    }
    public Builder setAppId(com.google.protobuf.StringValue.Builder builderForValue) { return setAppId(builderForValue.build()); }
    public boolean hasAppName() { return instance.hasAppName(); }
    public com.google.protobuf.StringValue getAppName() { return instance.getAppName(); }
    public Builder setAppName(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.appName_ = value;
      return this;
    }
    public Builder setAppName(com.google.protobuf.StringValue.Builder builderForValue) { return setAppName(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new TikTok(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        TikTok other = (TikTok) arg1;
        // The runtime's visitor combines each field with the same field of other, and the result
        // replaces this field.
        appId_ = visitor.visitMessage(appId_, other.appId_);
        appName_ = visitor.visitMessage(appName_, other.appName_);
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
                // An unknown field is skipped, not stored; a false from skipField, on an end-group
                // tag, ends parsing.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Tag 10 = field 1 << 3 | wire type 2 (length-delimited).
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                // When field 1 was already read, the earlier value is kept as a builder and the
                // new one is merged into it.
                if (appId_ != null) { subBuilder = appId_.toBuilder(); }
                appId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(appId_);
                  appId_ = subBuilder.buildPartial();
                }
                break;
              }
              // Tag 18 = field 2 << 3 | 2; handled the same way as field 1.
              case 18: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (appName_ != null) { subBuilder = appName_.toBuilder(); }
                appName_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(appName_);
                  appName_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // I/O errors are turned into the protocol exception type, with this partly parsed
          // message attached, before wrapping.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Also the end of MERGE_FROM_STREAM, which has no return of its own and falls through.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        if (PARSER == null) {    synchronized (TikTok.class) {
            // Checked again under the lock so that two racing threads do not make two parsers.
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<TikTok>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final TikTok DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new TikTok();
    // Freezes the default instance, which every new builder and the parser start from.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static TikTok getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<TikTok> PARSER;
  public static com.google.protobuf.Parser<TikTok> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

/*
 * Holds two optional wrapped-string fields, numbers 1 and 2, as a protobuf lite message and
 * converts them to and from the wire format. Readers use getters that never return null. Writers
 * use the Builder, which edits a private copy of the message. The lite runtime drives parsing,
 * merging, default lookup and parser creation through the single dynamicMethod switch. Only fields
 * whose reference is non-null are serialized, and getSerializedSize caches its sum.
 * DEFAULT_INSTANCE is frozen in the static block and is the starting point for each new builder,
 * for parseFrom and for the lazily made parser.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Chartboost}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Chartboost extends
    com.google.protobuf.GeneratedMessageLite<Chartboost, Chartboost.Builder> {
  private Chartboost() {
  }
  public static final int APP_ID_FIELD_NUMBER = 1;
  /**
   * Null means unset, and hasAppId tests exactly this, so a StringValue that is set but empty
   * still counts as present and is written.
   */
  private com.google.protobuf.StringValue appId_;
  public boolean hasAppId() { return appId_ != null; }
  /**
   * Never returns null: an unset field reads as the shared empty StringValue, so only hasAppId can
   * tell unset from empty.
   */
  public com.google.protobuf.StringValue getAppId() { return appId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : appId_; }
  public static final int SIGNATURE_FIELD_NUMBER = 2;
  private com.google.protobuf.StringValue signature_;
  public boolean hasSignature() { return signature_ != null; }
  public com.google.protobuf.StringValue getSignature() { return signature_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : signature_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Field 1 is written first, then field 2, each as a length-delimited message. An unset field
    // emits nothing, so a message with neither field set serializes to zero bytes.
    if (appId_ != null) { output.writeMessage(1, getAppId()); }
    if (signature_ != null) { output.writeMessage(2, getSignature()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // A value of -1 marks the size as not yet computed. After the first call, the cached sum is
    // returned without walking the fields again.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (appId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getAppId()); }
    if (signature_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getSignature()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Chartboost parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Parsing starts from the frozen default instance and reaches the MERGE_FROM_STREAM case
    // below.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Merges the prototype into an empty builder, so the prototype's set fields are copied and the
   * rest stay unset.
   */
  public static Builder newBuilder(Chartboost prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Chartboost, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasAppId() { return instance.hasAppId(); }
    public com.google.protobuf.StringValue getAppId() { return instance.getAppId(); }
    public Builder setAppId(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      // Copies the builder's working instance first when needed, so a message already returned by
      // build() keeps its old value.
      copyOnWrite();
      instance.appId_ = value;
      return this;
    }
    /**
     * Builds the nested builder at once, so later changes to builderForValue do not reach this
     * message.
     */
    public Builder setAppId(com.google.protobuf.StringValue.Builder builderForValue) { return setAppId(builderForValue.build()); }
    public boolean hasSignature() { return instance.hasSignature(); }
    public com.google.protobuf.StringValue getSignature() { return instance.getSignature(); }
    public Builder setSignature(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.signature_ = value;
      return this;
    }
    public Builder setSignature(com.google.protobuf.StringValue.Builder builderForValue) { return setSignature(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Chartboost(); }
      // Any non-null reply counts as initialized, and with no required fields this message is
      // always complete.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Chartboost other = (Chartboost) arg1;
        // Each field is passed to the visitor in field order, together with the same field of
        // other. The visitor picks the result, for example a merge.
        appId_ = visitor.visitMessage(appId_, other.appId_);
        signature_ = visitor.visitMessage(signature_, other.signature_);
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
            // The default branch is listed first but only matches tags that have no case of their
            // own. skipField drops an unknown field and returns false on an end-group tag, which
            // ends the loop just as tag 0 does at end of input.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited form a
              // nested message uses.
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                // If field 1 appeared earlier in the same input, the old value is kept in a
                // builder and the new one is merged onto it rather than replacing it. For example,
                // "a" followed by "b" ends as "b", but "a" followed by an empty StringValue stays
                // "a".
                if (appId_ != null) { subBuilder = appId_.toBuilder(); }
                appId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(appId_);
                  appId_ = subBuilder.buildPartial();
                }
                break;
              }
              // Tag 18 is field 2 (2 << 3 | 2), read with the same merge-on-repeat rule as field
              // 1.
              case 18: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (signature_ != null) { subBuilder = signature_.toBuilder(); }
                signature_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(signature_);
                  signature_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // dynamicMethod declares no checked exceptions. An I/O error therefore becomes an
          // InvalidProtocolBufferException that carries this partly filled message, and it is
          // thrown inside a RuntimeException.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A finished MERGE_FROM_STREAM has no return and falls through to here.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked creation on the volatile PARSER lets concurrent first calls share one
        // parser.
        if (PARSER == null) {    synchronized (Chartboost.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Chartboost>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Chartboost DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Chartboost();
    // Frozen once at class load. MAKE_IMMUTABLE returns null because neither field holds anything
    // that needs freezing.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Chartboost getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Chartboost> PARSER;
  public static com.google.protobuf.Parser<Chartboost> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

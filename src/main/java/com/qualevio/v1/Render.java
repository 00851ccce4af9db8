/*
 * Holds a render setting as a protobuf-lite message: a mode string and an optional Mopub
 * sub-message whose presence is marked by null. The Builder sets either field, and writeTo and
 * getSerializedSize skip an empty mode and an unset Mopub. dynamicMethod serves the runtime's
 * create, merge and parse requests, and parsing starts from the frozen DEFAULT_INSTANCE.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Render}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Render extends
    com.google.protobuf.GeneratedMessageLite<Render, Render.Builder> {
  /**
   * mode_ starts empty and mopub_ null, where null means unset rather than empty.
   */
  private Render() { mode_ = ""; }
  public static final int MODE_FIELD_NUMBER = 1;
  private java.lang.String mode_;
  public java.lang.String getMode() { return mode_; }
  public com.google.protobuf.ByteString getModeBytes() { return com.google.protobuf.ByteString.copyFromUtf8(mode_); }
  public static final int MOPUB_FIELD_NUMBER = 2;
  private Mopub mopub_;
  /**
   * Presence comes only from the null check, so an empty Mopub that has been set still counts as
   * present and is written as field 2 with length 0.
   */
  public boolean hasMopub() { return mopub_ != null; }
  /**
   * Never returns null: an unset Mopub reads as Mopub's default instance.
   */
  public Mopub getMopub() { return mopub_ == null ? Mopub.getDefaultInstance() : mopub_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (!mode_.isEmpty()) { output.writeString(1, mode_); }
    if (mopub_ != null) { output.writeMessage(2, getMopub()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // Cached size, -1 meaning not yet computed; an empty mode and no Mopub give 0 bytes.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (!mode_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, mode_); }
    if (mopub_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getMopub()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Render parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(Render prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Render, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public java.lang.String getMode() { return instance.getMode(); }
    public com.google.protobuf.ByteString getModeBytes() { return instance.getModeBytes(); }
    public Builder setMode(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.mode_ = value;
      return this;
    }
    public boolean hasMopub() { return instance.hasMopub(); }
    public Mopub getMopub() { return instance.getMopub(); }
    /**
     * Null is rejected because null is the unset marker; any non-null message turns presence on.
     */
    public Builder setMopub(Mopub value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.mopub_ = value;
      return this;
    }
    /**
     * Builds at call time, so later edits to builderForValue do not reach this message.
     */
    public Builder setMopub(Mopub.Builder builderForValue) { return setMopub(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Render(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      // Nothing to freeze: both fields are a string and a built sub-message.
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Render other = (Render) arg1;
        mode_ = visitor.visitString(!mode_.isEmpty(), mode_,
            !other.mode_.isEmpty(), other.mode_);
        // For a merge, a non-empty mode from other replaces this one; when both Mopub messages are
        // set they are merged field by field, otherwise the one that is set is kept.
        mopub_ = visitor.visitMessage(mopub_, other.mopub_);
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
            // Tag 10 is field 1 and 18 field 2, both length-delimited ((field << 3) | 2); 0 ends
            // the input and unknown tags are skipped.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              case 10: {
                mode_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                // A second field 2 is merged into the first rather than replacing it: the old
                // value becomes a builder, the new one is read, then merged over it so its set
                // fields win.
                Mopub.Builder subBuilder = null;
                if (mopub_ != null) { subBuilder = mopub_.toBuilder(); }
                mopub_ = input.readMessage(Mopub.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(mopub_);
                  mopub_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Rethrown as InvalidProtocolBufferException with the partly parsed message attached;
          // after a finished parse, control falls through to the next case.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates the parser once.
        if (PARSER == null) {    synchronized (Render.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Render>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Render DEFAULT_INSTANCE;
  static {
    // Frozen at class load as the base for every builder and parse.
    DEFAULT_INSTANCE = new Render();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Render getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Render> PARSER;
  public static com.google.protobuf.Parser<Render> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

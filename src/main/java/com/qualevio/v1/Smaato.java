/*
 * Holds one optional publisher id as a protobuf-lite message, wrapped in a StringValue so that an
 * id set to empty stays distinct from an unset one. The Builder sets the wrapper, and writeTo and
 * getSerializedSize emit it only when present. dynamicMethod handles creation, merging and stream
 * parsing, all starting from the frozen DEFAULT_INSTANCE.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Smaato}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Smaato extends
    com.google.protobuf.GeneratedMessageLite<Smaato, Smaato.Builder> {
  /**
   * publisherId_ starts null, which alone means unset.
   */
  private Smaato() {
  }
  public static final int PUBLISHER_ID_FIELD_NUMBER = 1;
  private com.google.protobuf.StringValue publisherId_;
  public boolean hasPublisherId() { return publisherId_ != null; }
  /**
   * Never returns null: an unset id reads as StringValue's default instance, so hasPublisherId is
   * the only way to tell unset from empty.
   */
  public com.google.protobuf.StringValue getPublisherId() { return publisherId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : publisherId_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Written whenever present, even when the wrapped string is empty; field 1 then has length 0,
    // 2 bytes in all.
    if (publisherId_ != null) { output.writeMessage(1, getPublisherId()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // Cached size, -1 meaning not yet computed.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (publisherId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getPublisherId()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Smaato parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(Smaato prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Smaato, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasPublisherId() { return instance.hasPublisherId(); }
    public com.google.protobuf.StringValue getPublisherId() { return instance.getPublisherId(); }
    /**
     * Null is rejected because null is the unset marker; any non-null wrapper turns presence on.
     */
    public Builder setPublisherId(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.publisherId_ = value;
      return this;
    }
    /**
     * Builds the wrapper at call time, so later edits to builderForValue do not reach this
     * message.
     */
    public Builder setPublisherId(com.google.protobuf.StringValue.Builder builderForValue) { return setPublisherId(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Smaato(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Smaato other = (Smaato) arg1;
        // For a merge, when both sides hold an id the wrappers are merged field by field;
        // otherwise the one that is set is kept.
        publisherId_ = visitor.visitMessage(publisherId_, other.publisherId_);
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
            // Tag 10 is field 1, length-delimited ((1 << 3) | 2); 0 ends the input and unknown
            // tags are skipped.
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
                // If field 1 appears twice, the later wrapper is merged over the earlier one
                // instead of replacing it, so a non-empty later value wins.
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (publisherId_ != null) { subBuilder = publisherId_.toBuilder(); }
                publisherId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(publisherId_);
                  publisherId_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Rethrown as InvalidProtocolBufferException with the partial message attached; after a
          // finished parse, control falls through to the next case.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates the parser once.
        if (PARSER == null) {    synchronized (Smaato.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Smaato>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Smaato DEFAULT_INSTANCE;
  static {
    // Frozen at class load as the base for builders and parsing.
    DEFAULT_INSTANCE = new Smaato();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Smaato getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Smaato> PARSER;
  public static com.google.protobuf.Parser<Smaato> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

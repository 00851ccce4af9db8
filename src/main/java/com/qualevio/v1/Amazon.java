/*
 * Immutable protobuf-lite message holding an optional StringValue as field 1 and an optional
 * nested AmazonSlots message as field 2. Both are nullable references, so unset differs from
 * empty. Builder setters copy on write before each change, and parsing fills a fresh instance
 * through the MERGE_FROM_STREAM case of dynamicMethod. Serialization writes only the set fields,
 * in field order, and caches the computed size.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Amazon}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Amazon extends
    com.google.protobuf.GeneratedMessageLite<Amazon, Amazon.Builder> {
  private Amazon() {
  }
  public static final int APP_ID_FIELD_NUMBER = 1;
  private com.google.protobuf.StringValue appId_;
  public boolean hasAppId() { return appId_ != null; }
  /**
   * An unset appId reads as the empty StringValue default, never null; hasAppId tells the two
   * apart.
   */
  public com.google.protobuf.StringValue getAppId() { return appId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : appId_; }
  public static final int SLOTS_FIELD_NUMBER = 2;
  private AmazonSlots slots_;
  public boolean hasSlots() { return slots_ != null; }
  /**
   * Same rule for the nested message: an unset slots reads as the AmazonSlots default instance,
   * and hasSlots is the only test for presence.
   */
  public AmazonSlots getSlots() { return slots_ == null ? AmazonSlots.getDefaultInstance() : slots_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (appId_ != null) { output.writeMessage(1, getAppId()); }
    // The nested message writes its own fields, so an AmazonSlots with neither field set still
    // emits tag 18 and a zero length, two bytes.
    if (slots_ != null) { output.writeMessage(2, getSlots()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Returns the cached size; -1 means it has not been computed yet.
    if (size != -1) return size;
    size = 0;
    if (appId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getAppId()); }
    // computeMessageSize takes AmazonSlots' own size and adds one tag byte plus the length varint;
    // a 7-byte slots body gives 9.
    if (slots_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getSlots()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Amazon parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Begins empty and merges the prototype through VISIT, so the prototype's unset fields stay
   * unset.
   */
  public static Builder newBuilder(Amazon prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Amazon, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasAppId() { return instance.hasAppId(); }
    public com.google.protobuf.StringValue getAppId() { return instance.getAppId(); }
    public Builder setAppId(com.google.protobuf.StringValue value) {
      // Null is refused because null is the unset state.
      if (value == null) { throw new NullPointerException(); }
      // Copying before the write keeps messages already built from this builder unchanged.
      copyOnWrite();
      instance.appId_ = value;
      return this;
    }
    public Builder setAppId(com.google.protobuf.StringValue.Builder builderForValue) { return setAppId(builderForValue.build()); }
    public boolean hasSlots() { return instance.hasSlots(); }
    public AmazonSlots getSlots() { return instance.getSlots(); }
    public Builder setSlots(AmazonSlots value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.slots_ = value;
      return this;
    }
    /**
     * The nested builder is built now, so later edits to it do not reach this message.
     */
    public Builder setSlots(AmazonSlots.Builder builderForValue) { return setSlots(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Amazon(); }
      // A non-null answer means initialized; there are no required fields.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Amazon other = (Amazon) arg1;
        appId_ = visitor.visitMessage(appId_, other.appId_);
        // The base-class Visitor decides the result for each pair, including the nested slots
        // message.
        slots_ = visitor.visitMessage(slots_, other.slots_);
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
            // Tag = (field << 3) | wire type; 0 ends the loop at end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are dropped rather than kept, and an end-group tag stops parsing.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 = (1 << 3) | 2; a repeated appId merges into the value already read.
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (appId_ != null) { subBuilder = appId_.toBuilder(); }
                appId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(appId_);
                  appId_ = subBuilder.buildPartial();
                }
                break;
              }
              // 18 = (2 << 3) | 2; a second slots occurrence merges field by field into the slots
              // already read instead of replacing them.
              case 18: {
                AmazonSlots.Builder subBuilder = null;
                if (slots_ != null) { subBuilder = slots_.toBuilder(); }
                slots_ = input.readMessage(AmazonSlots.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(slots_);
                  slots_ = subBuilder.buildPartial();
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
      // Also the landing point after a stream merge falls through; the result is already in this
      // instance.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Volatile field plus double-checked locking yields one lazily built parser.
        if (PARSER == null) {    synchronized (Amazon.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Amazon>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Amazon DEFAULT_INSTANCE;
  static {
    // Frozen at class load; shared as the empty value, builder seed and parser prototype.
    DEFAULT_INSTANCE = new Amazon();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Amazon getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Amazon> PARSER;
  public static com.google.protobuf.Parser<Amazon> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

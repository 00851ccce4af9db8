/*
 * Wraps one optional string, the ad unit (field 1), in an immutable protobuf lite message.
 * getAdUnit returns the empty StringValue default when nothing is set, and Builder copies the
 * instance before a change. parseFrom and parser() feed bytes into dynamicMethod's
 * MERGE_FROM_STREAM case, and writeTo writes the field back only when it is set.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.MoPubMediation}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class MoPubMediation extends
    com.google.protobuf.GeneratedMessageLite<MoPubMediation, MoPubMediation.Builder> {
  private MoPubMediation() {
  }
  public static final int AD_UNIT_FIELD_NUMBER = 1;
  /**
   * Null means unset; hasAdUnit tests for null, so an empty but set StringValue counts as present.
   */
  private com.google.protobuf.StringValue adUnit_;
  public boolean hasAdUnit() { return adUnit_ != null; }
  public com.google.protobuf.StringValue getAdUnit() { return adUnit_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : adUnit_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // An unset ad unit writes no bytes at all, so the encoded empty message has length 0.
    if (adUnit_ != null) { output.writeMessage(1, getAdUnit()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // The size is cached after the first call, with -1 meaning not yet computed; this holds
    // because built messages are not changed.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (adUnit_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getAdUnit()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static MoPubMediation parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * A fresh builder based on the empty default takes in the prototype's fields by merging.
   */
  public static Builder newBuilder(MoPubMediation prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        MoPubMediation, Builder> {
    /**
     * Built on DEFAULT_INSTANCE, which setAdUnit's copyOnWrite copies before writing, so the
     * shared default stays empty.
     */
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasAdUnit() { return instance.hasAdUnit(); }
    public com.google.protobuf.StringValue getAdUnit() { return instance.getAdUnit(); }
    public Builder setAdUnit(com.google.protobuf.StringValue value) {
      // Null is rejected with a NullPointerException; leave the field unset by not calling the
      // setter.
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.adUnit_ = value;
      return this;
    }
    /**
     * The passed builder is built immediately, so edits made to it later don't show up here.
     */
    public Builder setAdUnit(com.google.protobuf.StringValue.Builder builderForValue) { return setAdUnit(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new MoPubMediation(); }
      // With no required field, this returns a non-null object for every instance.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      // The single field is a message with no list, so nothing needs freezing.
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        MoPubMediation other = (MoPubMediation) arg1;
        // The visitor decides how this and other's ad unit combine, for example by merging a set
        // value into this one.
        adUnit_ = visitor.visitMessage(adUnit_, other.adUnit_);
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
            // Tag = field number * 8 + wire type; 0 ends the input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped; a false return, as on an end-group tag, stops
                // reading.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 is field 1 with wire type 2, a length-delimited message (1 * 8 + 2).
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                // When the field shows up twice in one input, the later copy is merged over the
                // earlier one.
                if (adUnit_ != null) { subBuilder = adUnit_.toBuilder(); }
                adUnit_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(adUnit_);
                  adUnit_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // An I/O error turns into a protobuf parse error carrying the partial message, thrown
          // unchecked.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // A volatile read plus a second check under the class lock ensures that one parser is
        // created and that it is seen fully built.
        if (PARSER == null) {    synchronized (MoPubMediation.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<MoPubMediation>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final MoPubMediation DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MoPubMediation();
    // Frozen at class load; it is the base for every builder and for the parser.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static MoPubMediation getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<MoPubMediation> PARSER;
  public static com.google.protobuf.Parser<MoPubMediation> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

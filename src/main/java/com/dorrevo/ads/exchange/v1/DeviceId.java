/*
 * Carries up to three device identifiers, each as an optional StringValue wrapper in fields 1, 2
 * and 3 of a protobuf lite message. Because each is a message rather than a plain string, a
 * present but empty identifier survives serialization, while an absent one is null and is left
 * out. The Builder edits a private copy through copyOnWrite, and dynamicMethod lets the protobuf
 * runtime create, merge, parse and freeze instances from the frozen DEFAULT_INSTANCE.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.DeviceId}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class DeviceId extends
    com.google.protobuf.GeneratedMessageLite<DeviceId, DeviceId.Builder> implements
    DeviceIdOrBuilder {
  private DeviceId() {
  }
  public static final int IDFA_FIELD_NUMBER = 1;
  private com.google.protobuf.StringValue idfa_;
  /**
   * hasIdfa is true for any set wrapper, even one holding the empty string, which a plain proto3
   * string cannot express.
   */
  public boolean hasIdfa() { return idfa_ != null; }
  /**
   * An unset identifier reads as the default wrapper, whose value is the empty string.
   */
  public com.google.protobuf.StringValue getIdfa() { return idfa_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : idfa_; }
  public static final int GAID_FIELD_NUMBER = 2;
  private com.google.protobuf.StringValue gaid_;
  public boolean hasGaid() { return gaid_ != null; }
  public com.google.protobuf.StringValue getGaid() { return gaid_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : gaid_; }
  public static final int FIU_FIELD_NUMBER = 3;
  private com.google.protobuf.StringValue fiu_;
  public boolean hasFiu() { return fiu_ != null; }
  public com.google.protobuf.StringValue getFiu() { return fiu_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : fiu_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in ascending field-number order, and each null field is skipped entirely.
    if (idfa_ != null) { output.writeMessage(1, getIdfa()); }
    if (gaid_ != null) { output.writeMessage(2, getGaid()); }
    if (fiu_ != null) { output.writeMessage(3, getFiu()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // A cached size other than -1 is returned without walking the fields again.
    if (size != -1) return size;
    size = 0;
    // Each present wrapper costs its tag, a length prefix and its own encoded size, as computed by
    // computeMessageSize.
    if (idfa_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getIdfa()); }
    if (gaid_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getGaid()); }
    if (fiu_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, getFiu()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static DeviceId parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(DeviceId prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        DeviceId, Builder> implements
      DeviceIdOrBuilder {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasIdfa() { return instance.hasIdfa(); }
    public com.google.protobuf.StringValue getIdfa() { return instance.getIdfa(); }
    /**
     * Refuses null, then copyOnWrite copies the instance if it is shared with a built message, so
     * built DeviceId objects stay unchanged.
     */
    public Builder setIdfa(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.idfa_ = value;
      return this;
    }
    /**
     * The wrapper builder is built at this moment; later edits to it are not seen.
     */
    public Builder setIdfa(com.google.protobuf.StringValue.Builder builderForValue) { return setIdfa(builderForValue.build()); }
    public boolean hasGaid() { return instance.hasGaid(); }
    public com.google.protobuf.StringValue getGaid() { return instance.getGaid(); }
    public Builder setGaid(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.gaid_ = value;
      return this;
    }
    public Builder setGaid(com.google.protobuf.StringValue.Builder builderForValue) { return setGaid(builderForValue.build()); }
    public boolean hasFiu() { return instance.hasFiu(); }
    public com.google.protobuf.StringValue getFiu() { return instance.getFiu(); }
    public Builder setFiu(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.fiu_ = value;
      return this;
    }
    public Builder setFiu(com.google.protobuf.StringValue.Builder builderForValue) { return setFiu(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new DeviceId(); }
      // A non-null result marks every DeviceId as initialized; none of its fields is required.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      // Nothing to freeze, as there are no repeated or map fields.
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        DeviceId other = (DeviceId) arg1;
        // Each of the three wrappers is visited the same way, so a merge treats them
        // independently.
        idfa_ = visitor.visitMessage(idfa_, other.idfa_);
        gaid_ = visitor.visitMessage(gaid_, other.gaid_);
        fiu_ = visitor.visitMessage(fiu_, other.fiu_);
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
            // The loop ends on tag 0 at end of input or when skipField meets an end-group tag;
            // tags other than 10, 18 and 26 are skipped.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Tag 10 = (1<<3)|2 for idfa; a second idfa in the same input is merged into the
              // first through the sub-builder.
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (idfa_ != null) { subBuilder = idfa_.toBuilder(); }
                idfa_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(idfa_);
                  idfa_ = subBuilder.buildPartial();
                }
                break;
              }
              // Tag 18 = (2<<3)|2 for gaid, merged the same way.
              case 18: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (gaid_ != null) { subBuilder = gaid_.toBuilder(); }
                gaid_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(gaid_);
                  gaid_ = subBuilder.buildPartial();
                }
                break;
              }
              // Tag 26 = (3<<3)|2 for fiu, merged the same way.
              case 26: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (fiu_ != null) { subBuilder = fiu_.toBuilder(); }
                fiu_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(fiu_);
                  fiu_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Plain I/O failures are wrapped as parse errors carrying the partial message before
          // being rethrown.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A finished parse falls through from MERGE_FROM_STREAM to here and returns
      // DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // The volatile PARSER with a locked second check creates the shared parser only once.
        if (PARSER == null) {    synchronized (DeviceId.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<DeviceId>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final DeviceId DEFAULT_INSTANCE;
  static {
    // Frozen before use, since each Builder starts from this instance.
    DEFAULT_INSTANCE = new DeviceId();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static DeviceId getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<DeviceId> PARSER;
  /**
   * Reaches the GET_PARSER case through getParserForType.
   */
  public static com.google.protobuf.Parser<DeviceId> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

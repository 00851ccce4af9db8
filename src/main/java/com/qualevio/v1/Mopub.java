/*
 * Holds one optional nested UnitID message (field 1) as an immutable protobuf lite message.
 * getUnitId falls back to UnitID's default instance when the field is unset, and Builder copies
 * the instance before a change. Bytes reach dynamicMethod's MERGE_FROM_STREAM case through
 * parseFrom or parser(), and writeTo writes the nested message back only when it is set.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Mopub}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Mopub extends
    com.google.protobuf.GeneratedMessageLite<Mopub, Mopub.Builder> {
  private Mopub() {
  }
  public static final int UNIT_ID_FIELD_NUMBER = 1;
  /**
   * Null marks the field as unset; hasUnitId tests for null, while getUnitId never returns null.
   */
  private UnitID unitId_;
  public boolean hasUnitId() { return unitId_ != null; }
  public UnitID getUnitId() { return unitId_ == null ? UnitID.getDefaultInstance() : unitId_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // With no unit id set, nothing is written and the encoded message is empty.
    if (unitId_ != null) { output.writeMessage(1, getUnitId()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // Caches the size, with -1 meaning not yet computed; the cached value stays right because a
    // built message is not changed.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (unitId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getUnitId()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Mopub parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Merges the prototype into a builder that starts from the empty default.
   */
  public static Builder newBuilder(Mopub prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Mopub, Builder> {
    /**
     * Wraps DEFAULT_INSTANCE; setUnitId calls copyOnWrite before it writes, so the shared default
     * stays empty.
     */
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasUnitId() { return instance.hasUnitId(); }
    public UnitID getUnitId() { return instance.getUnitId(); }
    public Builder setUnitId(UnitID value) {
      // Null throws a NullPointerException; to leave unitId unset, don't call the setter.
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.unitId_ = value;
      return this;
    }
    /**
     * Builds the UnitID builder right away, so later changes to it are not seen here.
     */
    public Builder setUnitId(UnitID.Builder builderForValue) { return setUnitId(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Mopub(); }
      // No field is required, so every instance gets a non-null answer without any field checks.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Mopub other = (Mopub) arg1;
        // The visitor decides how this and other's unit id combine, for example by merging a set
        // one into this one.
        unitId_ = visitor.visitMessage(unitId_, other.unitId_);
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
            // Each tag is field number * 8 + wire type; 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped, and reading stops when skipField returns false, as
                // on an end-group tag.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 is field 1 carried as a length-delimited message (1 * 8 + 2).
              case 10: {
                UnitID.Builder subBuilder = null;
                // A repeated occurrence in one input is merged into the UnitID already read,
                // through UnitID's builder.
                if (unitId_ != null) { subBuilder = unitId_.toBuilder(); }
                unitId_ = input.readMessage(UnitID.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(unitId_);
                  unitId_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Turns an I/O error into a protobuf parse error that carries the partial message,
          // thrown unchecked.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked on a volatile field, so threads share one fully built parser.
        if (PARSER == null) {    synchronized (Mopub.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Mopub>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Mopub DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Mopub();
    // Frozen at class load; builders and the parser start from it.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Mopub getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Mopub> PARSER;
  public static com.google.protobuf.Parser<Mopub> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

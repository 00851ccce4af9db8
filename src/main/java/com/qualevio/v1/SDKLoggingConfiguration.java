/*
 * Holds an SDK logging setting as a protobuf-lite message of two enum fields, status and level,
 * stored as raw ints so a parsed number with no constant is kept. Getters map each int to an enum
 * constant, and writeTo and getSerializedSize leave out values of 0. The Builder sets either field
 * by constant or by raw number, and dynamicMethod and the frozen DEFAULT_INSTANCE serve creation,
 * merging and parsing as in the neighbouring messages.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.SDKLoggingConfiguration}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class SDKLoggingConfiguration extends
    com.google.protobuf.GeneratedMessageLite<SDKLoggingConfiguration, SDKLoggingConfiguration.Builder> {
  /**
   * Both ints start at 0, which Status.forNumber maps to STATUS_INVALID and which is also the
   * value left off the wire.
   */
  private SDKLoggingConfiguration() {
  }
  public static final int STATUS_FIELD_NUMBER = 1;
  private int status_;
  public int getStatusValue() { return status_; }
  /**
   * A number with no constant, such as 7, makes forNumber return null, reported as UNRECOGNIZED
   * while getStatusValue still returns 7.
   */
  public Status getStatus() {
    Status result = Status.forNumber(status_);
    return result == null ? Status.UNRECOGNIZED : result;
  }
  public static final int LEVEL_FIELD_NUMBER = 2;
  private int level_;
  public int getLevelValue() { return level_; }
  /**
   * Same mapping for the level, with the raw int still available through getLevelValue.
   */
  public Level getLevel() {
    Level result = Level.forNumber(level_);
    return result == null ? Level.UNRECOGNIZED : result;
  }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Zero is the proto3 default and is not written, so a fresh message encodes to zero bytes; a
    // status of 1 costs 1 tag byte and 1 varint byte.
    if (status_ != 0) { output.writeEnum(1, status_); }
    if (level_ != 0) { output.writeEnum(2, level_); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // Cached after the first call, -1 meaning not yet computed.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (status_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, status_); }
    if (level_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, level_); }
    memoizedSerializedSize = size;
    return size;
  }
  public static SDKLoggingConfiguration parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(SDKLoggingConfiguration prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        SDKLoggingConfiguration, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public int getStatusValue() { return instance.getStatusValue(); }
    /**
     * Takes any int without checking, which is how numbers with no constant are set; getStatus
     * then returns UNRECOGNIZED.
     */
    public Builder setStatusValue(int value) {
      copyOnWrite();
      instance.status_ = value;
      return this;
    }
    public Status getStatus() { return instance.getStatus(); }
    /**
     * getNumber throws IllegalArgumentException for UNRECOGNIZED, so that constant cannot be
     * stored here; raw numbers go through setStatusValue.
     */
    public Builder setStatus(Status value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.status_ = value.getNumber();
      return this;
    }
    public int getLevelValue() { return instance.getLevelValue(); }
    public Builder setLevelValue(int value) {
      copyOnWrite();
      instance.level_ = value;
      return this;
    }
    public Level getLevel() { return instance.getLevel(); }
    /**
     * Null is rejected before copyOnWrite, so a failed call leaves the builder unchanged.
     */
    public Builder setLevel(Level value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.level_ = value.getNumber();
      return this;
    }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new SDKLoggingConfiguration(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        SDKLoggingConfiguration other = (SDKLoggingConfiguration) arg1;
        // For a merge, other's value replaces this one only when other's is non-zero, so a zero
        // never overwrites a set value.
        status_ = visitor.visitInt(status_ != 0, status_,
            other.status_ != 0, other.status_);
        level_ = visitor.visitInt(level_ != 0, level_,
            other.level_ != 0, other.level_);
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
            // Tags 8 and 16 are fields 1 and 2 with the varint wire type ((field << 3) | 0);
            // readEnum keeps the raw number even when no constant has it.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              case 8: {
                status_ = input.readEnum();
                break;
              }
              case 16: {
                level_ = input.readEnum();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Rethrown as InvalidProtocolBufferException inside a RuntimeException with the partial
          // message attached; after a finished parse, control falls through to return the default
          // instance.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates the parser once.
        if (PARSER == null) {    synchronized (SDKLoggingConfiguration.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<SDKLoggingConfiguration>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final SDKLoggingConfiguration DEFAULT_INSTANCE;
  static {
    // Frozen at class load as the base for builders and parsing.
    DEFAULT_INSTANCE = new SDKLoggingConfiguration();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static SDKLoggingConfiguration getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<SDKLoggingConfiguration> PARSER;
  public static com.google.protobuf.Parser<SDKLoggingConfiguration> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

/*
 * Wraps one optional TestModeConfigRequest as field 1 of a protobuf lite message, with a Builder
 * that edits a private copy of the instance and a dynamicMethod switch that the protobuf runtime
 * calls to create, merge, parse and freeze instances. writeTo, getSerializedSize and the parse
 * loop must agree on field 1, and a frozen DEFAULT_INSTANCE seeds every builder and parser.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.CreateTestModeConfigRequest}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class CreateTestModeConfigRequest extends
    com.google.protobuf.GeneratedMessageLite<CreateTestModeConfigRequest, CreateTestModeConfigRequest.Builder> {
  private CreateTestModeConfigRequest() {
  }
  public static final int TEST_MODE_CONFIG_FIELD_NUMBER = 1;
  private TestModeConfigRequest testModeConfig_;
  public boolean hasTestModeConfig() { return testModeConfig_ != null; }
  /**
   * Returns the empty default config when unset, so callers test hasTestModeConfig to tell absent
   * from empty.
   */
  public TestModeConfigRequest getTestModeConfig() { return testModeConfig_ == null ? TestModeConfigRequest.getDefaultInstance() : testModeConfig_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // With no config set nothing is written and the size below is zero.
    if (testModeConfig_ != null) { output.writeMessage(1, getTestModeConfig()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // Reuses the size cached by an earlier call; -1 means none has been computed yet.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (testModeConfig_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getTestModeConfig()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static CreateTestModeConfigRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(CreateTestModeConfigRequest prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        CreateTestModeConfigRequest, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasTestModeConfig() { return instance.hasTestModeConfig(); }
    public TestModeConfigRequest getTestModeConfig() { return instance.getTestModeConfig(); }
    /**
     * Null is refused with NullPointerException; copyOnWrite detaches the builder from any message
     * it has already built before the field changes.
     */
    public Builder setTestModeConfig(TestModeConfigRequest value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.testModeConfig_ = value;
      return this;
    }
    /**
     * Builds the given builder at once, so later edits to that builder do not reach this message.
     */
    public Builder setTestModeConfig(TestModeConfigRequest.Builder builderForValue) { return setTestModeConfig(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new CreateTestModeConfigRequest(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        CreateTestModeConfigRequest other = (CreateTestModeConfigRequest) arg1;
        // During a merge, a config present on both sides is combined, and one present on only one
        // side is kept.
        testModeConfig_ = visitor.visitMessage(testModeConfig_, other.testModeConfig_);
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
            // Stops at tag 0, the end of input, or when skipField reports an end-group tag; fields
            // other than tag 10 are skipped.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Tag 10 is (1<<3)|2: field 1, length-delimited; a repeated occurrence is merged
              // into the config already read.
              case 10: {
                TestModeConfigRequest.Builder subBuilder = null;
                if (testModeConfig_ != null) { subBuilder = testModeConfig_.toBuilder(); }
                testModeConfig_ = input.readMessage(TestModeConfigRequest.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(testModeConfig_);
                  testModeConfig_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Plain I/O errors become parse errors holding the partial message before being
          // rethrown.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A successful stream read has no return of its own and falls through to here, returning
      // DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // The volatile field plus a second null check inside the lock makes exactly one parser
        // even under concurrent first calls.
        if (PARSER == null) {    synchronized (CreateTestModeConfigRequest.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<CreateTestModeConfigRequest>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final CreateTestModeConfigRequest DEFAULT_INSTANCE;
  static {
    // The default instance is made immutable here, before any builder or parser can use it.
    DEFAULT_INSTANCE = new CreateTestModeConfigRequest();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static CreateTestModeConfigRequest getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<CreateTestModeConfigRequest> PARSER;
  public static com.google.protobuf.Parser<CreateTestModeConfigRequest> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

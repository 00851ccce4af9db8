/*
 * Carries a single string, id, as a protobuf lite message with id on field 1. The id is written
 * only when non-empty, so an empty id and an unset one both serialize to zero bytes. Callers build
 * the message through Builder, which copies the shared instance on its first write and then sets
 * id. parseFrom and parser() go through dynamicMethod, whose MERGE_FROM_STREAM branch fills a
 * fresh mutable instance tag by tag. The frozen DEFAULT_INSTANCE seeds every builder, parser and
 * parse, so the static block has to finish before any of them is used.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.TestModeConfigIDRequest}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class TestModeConfigIDRequest extends
    com.google.protobuf.GeneratedMessageLite<TestModeConfigIDRequest, TestModeConfigIDRequest.Builder> {
  private TestModeConfigIDRequest() { id_ = ""; }
  public static final int ID_FIELD_NUMBER = 1;
  private java.lang.String id_;
  public java.lang.String getId() { return id_; }
  /**
   * Encodes id_ to UTF-8 anew on every call; nothing is cached.
   */
  public com.google.protobuf.ByteString getIdBytes() { return com.google.protobuf.ByteString.copyFromUtf8(id_); }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Skipping the empty string follows proto3 default rules, and getSerializedSize applies the
    // same test; if the two tests differ, the reported size no longer matches the bytes written.
    if (!id_.isEmpty()) { output.writeString(1, id_); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // A value of -1 marks a size not yet computed, and later calls return the stored number. The
    // cache stays correct only because a built message is not changed afterwards.
    if (size != -1) return size;
    size = 0;
    if (!id_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, id_); }
    memoizedSerializedSize = size;
    return size;
  }
  public static TestModeConfigIDRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Starts from the default instance and merges prototype into it, so only a non-empty id carries
   * over.
   */
  public static Builder newBuilder(TestModeConfigIDRequest prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        TestModeConfigIDRequest, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public java.lang.String getId() { return instance.getId(); }
    public com.google.protobuf.ByteString getIdBytes() { return instance.getIdBytes(); }
    public Builder setId(java.lang.String value) {
      // Null is rejected before anything is copied; to clear the field, set the empty string
      // instead.
      if (value == null) { throw new NullPointerException(); }
      // Copies the instance before writing so that a message already returned by build() is not
      // changed.
      copyOnWrite();
      instance.id_ = value;
      return this;
    }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new TestModeConfigIDRequest(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        TestModeConfigIDRequest other = (TestModeConfigIDRequest) arg1;
        // Presence on both sides is judged by non-emptiness, so an empty id counts as unset.
        id_ = visitor.visitString(!id_.isEmpty(), id_,
            !other.id_.isEmpty(), other.id_);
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
              // Tag 0 means the input is exhausted.
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped, so inputs with extra fields still parse; skipField
                // returns false on an end-group tag, and that also ends this message.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited string;
              // readStringRequireUtf8 fails on bytes that are not valid UTF-8.
              case 10: {
                id_ = input.readStringRequireUtf8();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // I/O failures are turned into a parse failure that carries the partly filled message,
          // and are rethrown unchecked because dynamicMethod declares no checked exceptions.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // MERGE_FROM_STREAM has no return of its own, so after a clean parse it falls into this case
      // and returns the default instance.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER builds at most one parser, even when
        // threads race here.
        if (PARSER == null) {    synchronized (TestModeConfigIDRequest.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<TestModeConfigIDRequest>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final TestModeConfigIDRequest DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new TestModeConfigIDRequest();
    // Freezing the shared instance means any builder or parse that starts from it has to copy
    // before writing.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static TestModeConfigIDRequest getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<TestModeConfigIDRequest> PARSER;
  public static com.google.protobuf.Parser<TestModeConfigIDRequest> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

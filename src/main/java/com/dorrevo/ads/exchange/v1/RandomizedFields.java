/*
 * Defines a lite protobuf message with no fields. Every instance serializes to zero bytes, and
 * parsing consumes the input while discarding every field it finds. Builder adds no setters, so
 * each built instance holds the same empty content as DEFAULT_INSTANCE. dynamicMethod answers the
 * lite runtime's requests for new instances, builders, merges, parsing and the shared parser.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.RandomizedFields}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class RandomizedFields extends
    com.google.protobuf.GeneratedMessageLite<RandomizedFields, RandomizedFields.Builder> {
  private RandomizedFields() {
  }
  /**
   * Writes nothing because there are no fields, and unknown fields read while parsing are not
   * kept.
   */
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Once computed the size is always 0; -1 only marks that it has not been computed yet.
    if (size != -1) return size;
    size = 0;
    memoizedSerializedSize = size;
    return size;
  }
  public static RandomizedFields parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Merging from a prototype copies nothing, since there are no fields.
   */
  public static Builder newBuilder(RandomizedFields prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        RandomizedFields, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new RandomizedFields(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        RandomizedFields other = (RandomizedFields) arg1;
        // There is nothing to merge, so this is returned unchanged.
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
              case 0:
                done = true;
                break;
              default: {
                // Every tag other than 0 is skipped and dropped; an end-group tag makes skipField
                // return false and stops the loop.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Parse errors and other I/O errors leave as unchecked exceptions holding the partly
          // read message, since dynamicMethod declares no checked exceptions.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A MERGE_FROM_STREAM that finishes falls through and returns the default instance.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates one shared parser on first use.
        if (PARSER == null) {    synchronized (RandomizedFields.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<RandomizedFields>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final RandomizedFields DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new RandomizedFields();
    // Frozen so that it can be shared as the start of every Builder.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static RandomizedFields getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<RandomizedFields> PARSER;
  public static com.google.protobuf.Parser<RandomizedFields> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

/*
 * Serializes to zero bytes, so the event carries meaning only through its type. Parsing through
 * parseFrom or parser() skips every field, so any well-formed bytes give an empty message.
 * Builders, the parser and each parse all start from the frozen DEFAULT_INSTANCE and route through
 * dynamicMethod.
 */
package com.dorrevo.eventscatalog.catalog.libs.notifications;

/**
 * Protobuf type {@code catalog.libs.notifications.NotificationTokenFailed}
 * Sent when the push server refused the push token or could not be reached. Written from its caller (NotificationEventSender) in the old lite style
 * of the tree's generated messages, which the built protobuf runtime serves; it has no fields.
 */
public final class NotificationTokenFailed extends
    com.google.protobuf.GeneratedMessageLite<NotificationTokenFailed, NotificationTokenFailed.Builder> {
  private NotificationTokenFailed() {
  }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    // With no fields the size is 0, and it is cached after the first call.
    memoizedSerializedSize = size;
    return size;
  }
  public static NotificationTokenFailed parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * A prototype with no fields contributes nothing, so this is equivalent to newBuilder().
   */
  public static Builder newBuilder(NotificationTokenFailed prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        NotificationTokenFailed, Builder> {
    /**
     * Has no setters, so it only produces empty messages.
     */
    private Builder() { super(DEFAULT_INSTANCE); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new NotificationTokenFailed(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        NotificationTokenFailed other = (NotificationTokenFailed) arg1;
        // There is nothing to merge, so the visit returns this unchanged.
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
                // Every non-zero tag is skipped and dropped; an end-group tag makes skipField
                // return false and ends the loop.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // I/O failures become an unchecked parse failure carrying the partial message.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Also reached by fall-through when MERGE_FROM_STREAM completes.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER builds one shared parser.
        if (PARSER == null) {    synchronized (NotificationTokenFailed.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<NotificationTokenFailed>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final NotificationTokenFailed DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new NotificationTokenFailed();
    // Frozen so that any builder or parse has to copy it before writing.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static NotificationTokenFailed getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<NotificationTokenFailed> PARSER;
  public static com.google.protobuf.Parser<NotificationTokenFailed> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

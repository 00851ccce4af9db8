/*
 * An empty protobuf-lite message with no fields: it serializes to zero bytes, and parsing only
 * skips whatever fields the input carries. The runtime drives it through dynamicMethod, which
 * hands out new instances, builders, the shared immutable DEFAULT_INSTANCE and a parser built
 * lazily from it. The static block must run before any builder or parser exists, since both start
 * from DEFAULT_INSTANCE.
 */
package com.dorrevo.eventscatalog.catalog.libs.notifications;

/**
 * Protobuf type {@code catalog.libs.notifications.NotificationTokenSent}
 * Sent when the push token reached the push server. Written from its caller (NotificationEventSender) in the old lite style
 * of the tree's generated messages, which the built protobuf runtime serves; it has no fields.
 */
public final class NotificationTokenSent extends
    com.google.protobuf.GeneratedMessageLite<NotificationTokenSent, NotificationTokenSent.Builder> {
  private NotificationTokenSent() {
  }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
  }
  @java.lang.Override
  public int getSerializedSize() {
    // -1 means not yet computed; with no fields the size is 0, so the first call stores 0 and
    // later calls return it at once.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    memoizedSerializedSize = size;
    return size;
  }
  public static NotificationTokenSent parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * The prototype is merged into a builder that starts from DEFAULT_INSTANCE.
   */
  public static Builder newBuilder(NotificationTokenSent prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        NotificationTokenSent, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new NotificationTokenSent(); }
      // A non-null result marks the message initialized; with no required fields it is always
      // initialized.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      // There are no fields to freeze, so there is nothing to do.
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        NotificationTokenSent other = (NotificationTokenSent) arg1;
        // There are no fields to merge, so visiting leaves this message unchanged.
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
            // Tag 0 is end of input; any other tag is skipped, and skipField returning false (an
            // end-group tag) also stops the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Other I/O errors are wrapped as InvalidProtocolBufferException carrying this partial
          // message, then rethrown unchecked like the parse error above.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // MERGE_FROM_STREAM falls through to here after its loop and so returns the default
      // instance.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the class; PARSER is volatile, so a thread that sees it
        // non-null sees a finished parser.
        if (PARSER == null) {    synchronized (NotificationTokenSent.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<NotificationTokenSent>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final NotificationTokenSent DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new NotificationTokenSent();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static NotificationTokenSent getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<NotificationTokenSent> PARSER;
  public static com.google.protobuf.Parser<NotificationTokenSent> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

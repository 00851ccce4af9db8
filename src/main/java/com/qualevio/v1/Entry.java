/*
 * Pairs a plain string id (field 1) with an optional wrapped-string placement id (field 2) as a
 * protobuf lite message with wire encoding. The id is never null: it starts as an empty string,
 * its setter rejects null, and an empty id is left off the wire. The placement id uses null for
 * unset. The Builder edits a copy-on-write instance. Parsing, merging and parser creation run
 * through dynamicMethod over the frozen DEFAULT_INSTANCE.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Entry}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Entry extends
    com.google.protobuf.GeneratedMessageLite<Entry, Entry.Builder> {
  /**
   * Starting id_ as an empty string lets writeTo, getSerializedSize and VISIT call isEmpty on it
   * without a null check.
   */
  private Entry() { id_ = ""; }
  public static final int ID_FIELD_NUMBER = 1;
  private java.lang.String id_;
  public java.lang.String getId() { return id_; }
  /**
   * Encodes id_ to UTF-8 on every call, with nothing cached.
   */
  public com.google.protobuf.ByteString getIdBytes() { return com.google.protobuf.ByteString.copyFromUtf8(id_); }
  public static final int PLACEMENT_ID_FIELD_NUMBER = 2;
  private com.google.protobuf.StringValue placementId_;
  public boolean hasPlacementId() { return placementId_ != null; }
  /**
   * Never null: an unset placement id reads as the shared empty StringValue, so use hasPlacementId
   * for presence.
   */
  public com.google.protobuf.StringValue getPlacementId() { return placementId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : placementId_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // An empty id is treated as unset and not written. A non-empty id is length-delimited: for
    // example, "ab" goes out as tag 10, length 2, then its 2 bytes.
    if (!id_.isEmpty()) { output.writeString(1, id_); }
    if (placementId_ != null) { output.writeMessage(2, getPlacementId()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    // Must match writeTo. An id of "ab" adds 4 bytes (tag, length and two characters), and an
    // empty id adds none.
    if (!id_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, id_); }
    if (placementId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getPlacementId()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Entry parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(Entry prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Entry, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public java.lang.String getId() { return instance.getId(); }
    public com.google.protobuf.ByteString getIdBytes() { return instance.getIdBytes(); }
    public Builder setId(java.lang.String value) {
      // Rejecting null keeps id_ non-null for every isEmpty call.
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.id_ = value;
      return this;
    }
    public boolean hasPlacementId() { return instance.hasPlacementId(); }
    public com.google.protobuf.StringValue getPlacementId() { return instance.getPlacementId(); }
    public Builder setPlacementId(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.placementId_ = value;
      return this;
    }
    /**
     * Builds the nested builder immediately, so later edits to builderForValue are not carried
     * over.
     */
    public Builder setPlacementId(com.google.protobuf.StringValue.Builder builderForValue) { return setPlacementId(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Entry(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Entry other = (Entry) arg1;
        // Emptiness stands in for presence, so an empty id in other is seen as not set.
        id_ = visitor.visitString(!id_.isEmpty(), id_,
            !other.id_.isEmpty(), other.id_);
        placementId_ = visitor.visitMessage(placementId_, other.placementId_);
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
            // The default branch only matches tags with no case of their own. skipField returns
            // false on an end-group tag, which ends the loop like tag 0.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              case 10: {
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). readStringRequireUtf8 fails the
                // parse if the bytes are not valid UTF-8, and a repeated id simply overwrites the
                // earlier one.
                id_ = input.readStringRequireUtf8();
                break;
              }
              // Tag 18 is field 2 (2 << 3 | 2). A repeated occurrence is merged onto the earlier
              // placement id through its builder.
              case 18: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (placementId_ != null) { subBuilder = placementId_.toBuilder(); }
                placementId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(placementId_);
                  placementId_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // dynamicMethod declares no checked exceptions, so an I/O error is wrapped as an
          // InvalidProtocolBufferException carrying this partial message, inside a
          // RuntimeException.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A finished MERGE_FROM_STREAM falls through to here, since it has no return of its own.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked creation on the volatile PARSER means concurrent first calls share one
        // parser.
        if (PARSER == null) {    synchronized (Entry.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Entry>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Entry DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Entry();
    // Frozen once at class load, so the default id stays the empty string.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Entry getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Entry> PARSER;
  public static com.google.protobuf.Parser<Entry> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

/*
 * Holds one provider record as a protobuf-lite message: two strings and a repeated list of
 * Placement messages, read through getters and changed only through the nested Builder. writeTo
 * and getSerializedSize encode the fields in field-number order and skip empty strings.
 * dynamicMethod is the one entry the lite runtime calls to create, merge, freeze and parse
 * instances. parseFrom, parser() and newBuilder all start from the frozen DEFAULT_INSTANCE.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.RTBProvider}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class RTBProvider extends
    com.google.protobuf.GeneratedMessageLite<RTBProvider, RTBProvider.Builder> implements
    RTBProviderOrBuilder {
  /**
   * Every field starts non-null, strings as empty and the list as the shared immutable empty list,
   * so the writers and getters below never check for null.
   */
  private RTBProvider() {
    id_ = "";
    providerApplicationId_ = "";
    placements_ = emptyProtobufList();
  }
  public static final int ID_FIELD_NUMBER = 1;
  private java.lang.String id_;
  public java.lang.String getId() { return id_; }
  /**
   * Encodes the string as UTF-8 into a new ByteString on every call.
   */
  public com.google.protobuf.ByteString getIdBytes() { return com.google.protobuf.ByteString.copyFromUtf8(id_); }
  public static final int PROVIDER_APPLICATION_ID_FIELD_NUMBER = 2;
  private java.lang.String providerApplicationId_;
  public java.lang.String getProviderApplicationId() { return providerApplicationId_; }
  public com.google.protobuf.ByteString getProviderApplicationIdBytes() { return com.google.protobuf.ByteString.copyFromUtf8(providerApplicationId_); }
  public static final int PLACEMENTS_FIELD_NUMBER = 3;
  private com.google.protobuf.Internal.ProtobufList<Placement> placements_;
  /**
   * Returns the backing list itself; once MAKE_IMMUTABLE has run on a built or parsed message,
   * changes through it fail.
   */
  public java.util.List<Placement> getPlacementsList() { return placements_; }
  public int getPlacementsCount() { return placements_.size(); }
  public Placement getPlacements(int index) { return placements_.get(index); }
  /**
   * Swaps a frozen list for a mutable copy; without this the first add to the shared empty list
   * would throw.
   */
  private void ensurePlacementsIsMutable() {
    if (!placements_.isModifiable()) {
      placements_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(placements_);
    }
  }
  public java.util.List<? extends PlacementOrBuilder> getPlacementsOrBuilderList() { return placements_; }
  public PlacementOrBuilder getPlacementsOrBuilder(int index) { return placements_.get(index); }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // An empty string is the proto3 default and is left off the wire, so a message with no id, no
    // application id and no placements encodes to zero bytes.
    if (!id_.isEmpty()) { output.writeString(1, id_); }
    if (!providerApplicationId_.isEmpty()) { output.writeString(2, providerApplicationId_); }
    for (int i = 0; i < placements_.size(); i++) { output.writeMessage(3, placements_.get(i)); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    // The size is cached in memoizedSerializedSize, where -1 means not yet computed. For id "abc",
    // field 1 costs 1 tag byte, 1 length byte and 3 bytes of text, 5 bytes in all.
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (!id_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(1, id_); }
    if (!providerApplicationId_.isEmpty()) { size += com.google.protobuf.CodedOutputStream.computeStringSize(2, providerApplicationId_); }
    for (int i = 0; i < placements_.size(); i++) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, placements_.get(i)); }
    memoizedSerializedSize = size;
    return size;
  }
  public static RTBProvider parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Starts from an empty builder and merges the prototype in, copying its non-empty strings and
   * appending its placements.
   */
  public static Builder newBuilder(RTBProvider prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        RTBProvider, Builder> implements
      RTBProviderOrBuilder {
    private Builder() { super(DEFAULT_INSTANCE); }
    public java.lang.String getId() { return instance.getId(); }
    public com.google.protobuf.ByteString getIdBytes() { return instance.getIdBytes(); }
    public Builder setId(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      // copyOnWrite clones the instance before the first change, so messages already built from
      // this builder keep their values.
      copyOnWrite();
      instance.id_ = value;
      return this;
    }
    public java.lang.String getProviderApplicationId() { return instance.getProviderApplicationId(); }
    public com.google.protobuf.ByteString getProviderApplicationIdBytes() { return instance.getProviderApplicationIdBytes(); }
    public Builder setProviderApplicationId(java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.providerApplicationId_ = value;
      return this;
    }
    /**
     * Wrapped read-only so callers cannot edit the instance's list without going through
     * copyOnWrite.
     */
    public java.util.List<Placement> getPlacementsList() { return java.util.Collections.unmodifiableList(instance.getPlacementsList()); }
    public int getPlacementsCount() { return instance.getPlacementsCount(); }
    public Placement getPlacements(int index) { return instance.getPlacements(index); }
    public Builder addPlacements(Placement value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.ensurePlacementsIsMutable();
      instance.placements_.add(value);
      return this;
    }
    public Builder addPlacements(Placement.Builder builderForValue) { return addPlacements(builderForValue.build()); }
    /**
     * Appends in iteration order after any existing placements, after the same copy and list
     * preparation as addPlacements.
     */
    public Builder addAllPlacements(java.lang.Iterable<? extends Placement> values) {
      copyOnWrite();
      instance.ensurePlacementsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(values, instance.placements_);
      return this;
    }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new RTBProvider(); }
      // A non-null result reports the message as initialized; it has no required fields to check.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: {
        // Freezes the placements list when the message is built or parsed, so later edits must go
        // through a builder.
        placements_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        RTBProvider other = (RTBProvider) arg1;
        // For a merge, each string from other replaces this one only when other's is non-empty,
        // and other's placements are appended after this list's.
        id_ = visitor.visitString(!id_.isEmpty(), id_,
            !other.id_.isEmpty(), other.id_);
        providerApplicationId_ = visitor.visitString(!providerApplicationId_.isEmpty(), providerApplicationId_,
            !other.providerApplicationId_.isEmpty(), other.providerApplicationId_);
        placements_ = visitor.visitList(placements_, other.placements_);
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
            // A tag packs (field << 3) | wire type: 10 is field 1, 18 field 2 and 26 field 3, all
            // length-delimited; 0 marks the end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and dropped; skipField returns false on an end-group
                // tag, which also ends the loop.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              case 10: {
                // Invalid UTF-8 makes this throw, and the catch below rethrows with the partly
                // filled message attached.
                id_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                providerApplicationId_ = input.readStringRequireUtf8();
                break;
              }
              case 26: {
                // Each occurrence of tag 26 appends one placement.
                if (!placements_.isModifiable()) {
                  placements_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(placements_);
                }
                placements_.add(
                    input.readMessage(Placement.parser(), extensionRegistry));
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Other I/O errors become an InvalidProtocolBufferException inside the RuntimeException;
          // after a finished parse, control falls through to the next case.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates the parser once even when threads
        // race here.
        if (PARSER == null) {    synchronized (RTBProvider.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<RTBProvider>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final RTBProvider DEFAULT_INSTANCE;
  static {
    // Frozen at class load so it can be shared as the base for every builder and parse.
    DEFAULT_INSTANCE = new RTBProvider();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static RTBProvider getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<RTBProvider> PARSER;
  public static com.google.protobuf.Parser<RTBProvider> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

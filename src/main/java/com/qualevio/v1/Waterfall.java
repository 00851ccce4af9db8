/*
 * Pairs an optional tracking id (StringValue, field 1) with a repeated list of Entry messages
 * (field 2) in a protobuf-lite message. Entries are appended through the Builder or by the stream
 * parser, and each append first makes sure the list is a private modifiable copy. MAKE_IMMUTABLE
 * freezes the list of a built or parsed message. writeTo and getSerializedSize walk the same
 * fields in the same order, so the cached size matches what is written.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Waterfall}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Waterfall extends
    com.google.protobuf.GeneratedMessageLite<Waterfall, Waterfall.Builder> {
  /**
   * Starts on the shared empty list, which is not modifiable; the first append replaces it with a
   * copy.
   */
  private Waterfall() { entries_ = emptyProtobufList(); }
  public static final int TRACKING_ID_FIELD_NUMBER = 1;
  private com.google.protobuf.StringValue trackingId_;
  public boolean hasTrackingId() { return trackingId_ != null; }
  public com.google.protobuf.StringValue getTrackingId() { return trackingId_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : trackingId_; }
  public static final int ENTRIES_FIELD_NUMBER = 2;
  private com.google.protobuf.Internal.ProtobufList<Entry> entries_;
  /**
   * Hands out the list itself; on a built message it is frozen, so callers cannot add to it.
   */
  public java.util.List<Entry> getEntriesList() { return entries_; }
  public int getEntriesCount() { return entries_.size(); }
  public Entry getEntries(int index) { return entries_.get(index); }
  /**
   * Called before every add on the list: a frozen or shared list is swapped for a modifiable copy,
   * and one that is already modifiable is kept.
   */
  private void ensureEntriesIsMutable() {
    if (!entries_.isModifiable()) {
      entries_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(entries_);
    }
  }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (trackingId_ != null) { output.writeMessage(1, getTrackingId()); }
    // Each entry is written as its own field-2 record, in list order, so two entries give two
    // records and an empty list writes nothing for field 2.
    for (int i = 0; i < entries_.size(); i++) { output.writeMessage(2, entries_.get(i)); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    if (trackingId_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getTrackingId()); }
    // Sums tag, length prefix and body per entry: two entries of 3 and 5 bytes add (1 + 1 + 3) +
    // (1 + 1 + 5) = 12 bytes.
    for (int i = 0; i < entries_.size(); i++) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, entries_.get(i)); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Waterfall parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(Waterfall prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Waterfall, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasTrackingId() { return instance.hasTrackingId(); }
    public com.google.protobuf.StringValue getTrackingId() { return instance.getTrackingId(); }
    public Builder setTrackingId(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.trackingId_ = value;
      return this;
    }
    public Builder setTrackingId(com.google.protobuf.StringValue.Builder builderForValue) { return setTrackingId(builderForValue.build()); }
    /**
     * Read-only view, so the list can only grow through addEntries or addAllEntries.
     */
    public java.util.List<Entry> getEntriesList() { return java.util.Collections.unmodifiableList(instance.getEntriesList()); }
    public int getEntriesCount() { return instance.getEntriesCount(); }
    public Entry getEntries(int index) { return instance.getEntries(index); }
    public Builder addEntries(Entry value) {
      if (value == null) { throw new NullPointerException(); }
      // copyOnWrite comes before ensureEntriesIsMutable: the builder first gets its own instance,
      // then that instance gets its own list.
      copyOnWrite();
      instance.ensureEntriesIsMutable();
      instance.entries_.add(value);
      return this;
    }
    public Builder addEntries(Entry.Builder builderForValue) { return addEntries(builderForValue.build()); }
    public Builder addAllEntries(java.lang.Iterable<? extends Entry> values) {
      copyOnWrite();
      instance.ensureEntriesIsMutable();
      // Appends every element of values, in iteration order, to the builder's list.
      com.google.protobuf.AbstractMessageLite.addAll(values, instance.entries_);
      return this;
    }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Waterfall(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: {
        // Freezes the list so a built or parsed message cannot change it; later builder adds copy
        // it again through ensureEntriesIsMutable.
        entries_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Waterfall other = (Waterfall) arg1;
        trackingId_ = visitor.visitMessage(trackingId_, other.trackingId_);
        // The list is passed to the visitor whole rather than entry by entry.
        entries_ = visitor.visitList(entries_, other.entries_);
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
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                // A second tracking id in the input is merged into the first rather than replacing
                // it.
                if (trackingId_ != null) { subBuilder = trackingId_.toBuilder(); }
                trackingId_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(trackingId_);
                  trackingId_ = subBuilder.buildPartial();
                }
                break;
              }
              // Tag 18 = field 2 << 3 | 2; each occurrence appends one Entry, so entries keep the
              // order they had on the wire.
              case 18: {
                // The same check as ensureEntriesIsMutable, inlined: a parsed instance starts on
                // the frozen empty list.
                if (!entries_.isModifiable()) {
                  entries_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(entries_);
                }
                entries_.add(
                    input.readMessage(Entry.parser(), extensionRegistry));
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // Either failure hands back this partly parsed message as the unfinished one, inside an
          // unchecked wrapper.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        if (PARSER == null) {    synchronized (Waterfall.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Waterfall>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Waterfall DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Waterfall();
    // Runs MAKE_IMMUTABLE, freezing the default instance's empty list before any builder or parser
    // uses it.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Waterfall getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Waterfall> PARSER;
  public static com.google.protobuf.Parser<Waterfall> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

/*
 * Carries a status enum, stored as its raw number, plus two optional nested messages of types
 * OpeningOneTimeAD and Waterfalls, as a protobuf lite message with wire encoding. Getters never
 * return null. The Builder copies the instance before each change. The status is written only when
 * non-zero, and each nested message only when its reference is set. getSerializedSize follows the
 * same rules and caches its result. Parsing, merging and parser lookup all run through the
 * dynamicMethod switch, anchored on the frozen DEFAULT_INSTANCE.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.Crosspromo}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class Crosspromo extends
    com.google.protobuf.GeneratedMessageLite<Crosspromo, Crosspromo.Builder> {
  private Crosspromo() {
  }
  public static final int STATUS_FIELD_NUMBER = 1;
  /**
   * Kept as the raw wire number rather than an enum constant, so a number this code has no
   * constant for survives a parse and re-serialize unchanged.
   */
  private int status_;
  public int getStatusValue() { return status_; }
  /**
   * Looks the stored number up with Status.forNumber. A number with no constant comes back as
   * UNRECOGNIZED, while getStatusValue still returns the number itself.
   */
  public Status getStatus() {
    Status result = Status.forNumber(status_);
    return result == null ? Status.UNRECOGNIZED : result;
  }
  public static final int OPENING_ONE_TIME_AD_FIELD_NUMBER = 2;
  private OpeningOneTimeAD openingOneTimeAd_;
  public boolean hasOpeningOneTimeAd() { return openingOneTimeAd_ != null; }
  /**
   * An unset nested message reads as that type's default instance, so use hasOpeningOneTimeAd to
   * test presence.
   */
  public OpeningOneTimeAD getOpeningOneTimeAd() { return openingOneTimeAd_ == null ? OpeningOneTimeAD.getDefaultInstance() : openingOneTimeAd_; }
  public static final int WATERFALLS_FIELD_NUMBER = 3;
  private Waterfalls waterfalls_;
  public boolean hasWaterfalls() { return waterfalls_ != null; }
  public Waterfalls getWaterfalls() { return waterfalls_ == null ? Waterfalls.getDefaultInstance() : waterfalls_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Zero is the proto3 default and is not written. For example, status 0 adds no bytes, while
    // status 2 writes tag byte 8 followed by the varint 2.
    if (status_ != 0) { output.writeEnum(1, status_); }
    if (openingOneTimeAd_ != null) { output.writeMessage(2, getOpeningOneTimeAd()); }
    if (waterfalls_ != null) { output.writeMessage(3, getWaterfalls()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    size = 0;
    // Must match writeTo field for field. Status 2 adds 2 bytes (one tag byte, one value byte),
    // and status 0 adds none.
    if (status_ != 0) { size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, status_); }
    if (openingOneTimeAd_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getOpeningOneTimeAd()); }
    if (waterfalls_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, getWaterfalls()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static Crosspromo parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  public static Builder newBuilder(Crosspromo prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Crosspromo, Builder> {
    private Builder() { super(DEFAULT_INSTANCE); }
    public int getStatusValue() { return instance.getStatusValue(); }
    /**
     * Takes any int, including numbers Status has no constant for, without a check.
     */
    public Builder setStatusValue(int value) {
      copyOnWrite();
      instance.status_ = value;
      return this;
    }
    public Status getStatus() { return instance.getStatus(); }
    /**
     * Null is rejected before the copy. Only the constant's number is stored.
     */
    public Builder setStatus(Status value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.status_ = value.getNumber();
      return this;
    }
    public boolean hasOpeningOneTimeAd() { return instance.hasOpeningOneTimeAd(); }
    public OpeningOneTimeAD getOpeningOneTimeAd() { return instance.getOpeningOneTimeAd(); }
    public Builder setOpeningOneTimeAd(OpeningOneTimeAD value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.openingOneTimeAd_ = value;
      return this;
    }
    /**
     * Builds the nested builder at once, so later edits to builderForValue are not seen here.
     */
    public Builder setOpeningOneTimeAd(OpeningOneTimeAD.Builder builderForValue) { return setOpeningOneTimeAd(builderForValue.build()); }
    public boolean hasWaterfalls() { return instance.hasWaterfalls(); }
    public Waterfalls getWaterfalls() { return instance.getWaterfalls(); }
    public Builder setWaterfalls(Waterfalls value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.waterfalls_ = value;
      return this;
    }
    public Builder setWaterfalls(Waterfalls.Builder builderForValue) { return setWaterfalls(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new Crosspromo(); }
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Crosspromo other = (Crosspromo) arg1;
        // For the visitor, presence of the status means non-zero, so a status of 0 in other counts
        // as not set.
        status_ = visitor.visitInt(status_ != 0, status_,
            other.status_ != 0, other.status_);
        // Nested messages go to the visitor as possibly-null references, and the visitor decides
        // how they combine.
        openingOneTimeAd_ = visitor.visitMessage(openingOneTimeAd_, other.openingOneTimeAd_);
        waterfalls_ = visitor.visitMessage(waterfalls_, other.waterfalls_);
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
            // The default branch only matches tags not listed below. skipField returns false on an
            // end-group tag, which ends the loop just as tag 0 does.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), the varint form of an enum.
              // readEnum returns the raw number, which is stored even if Status has no constant
              // for it, and a later occurrence overwrites an earlier one.
              case 8: {
                status_ = input.readEnum();
                break;
              }
              // Tag 18 is field 2 (2 << 3 | 2). A repeat of the field in the same input is merged
              // onto the earlier value through its builder rather than replacing it.
              case 18: {
                OpeningOneTimeAD.Builder subBuilder = null;
                if (openingOneTimeAd_ != null) { subBuilder = openingOneTimeAd_.toBuilder(); }
                openingOneTimeAd_ = input.readMessage(OpeningOneTimeAD.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(openingOneTimeAd_);
                  openingOneTimeAd_ = subBuilder.buildPartial();
                }
                break;
              }
              // Tag 26 is field 3 (3 << 3 | 2), parsed with the same merge-on-repeat rule as field
              // 2.
              case 26: {
                Waterfalls.Builder subBuilder = null;
                if (waterfalls_ != null) { subBuilder = waterfalls_.toBuilder(); }
                waterfalls_ = input.readMessage(Waterfalls.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(waterfalls_);
                  waterfalls_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          // dynamicMethod declares no checked exceptions, so an I/O error is turned into an
          // InvalidProtocolBufferException holding this partial message and thrown inside a
          // RuntimeException.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A finished MERGE_FROM_STREAM has no return and falls through into this case.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked creation on the volatile PARSER makes concurrent first calls share one
        // parser.
        if (PARSER == null) {    synchronized (Crosspromo.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<Crosspromo>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final Crosspromo DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Crosspromo();
    // Frozen once at class load. MAKE_IMMUTABLE returns null because no field here needs freezing.
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static Crosspromo getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<Crosspromo> PARSER;
  public static com.google.protobuf.Parser<Crosspromo> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

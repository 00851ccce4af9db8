/*
 * Immutable protobuf-lite message with two optional StringValue fields, numbered 1 and 2, held as
 * nullable references so unset is distinct from empty. It can stand alone or be nested inside
 * Amazon. The Builder copies on write before each change, and parsing fills a fresh instance
 * through the MERGE_FROM_STREAM case of dynamicMethod. writeTo emits only set fields, and
 * getSerializedSize caches its sum.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code com.qualevio.v1.AmazonSlots}
 * Written from its callers in the old lite style of its neighbours: the tree holds no
 * generated file for it, so it carries only the fields its callers use.
 */
public final class AmazonSlots extends
    com.google.protobuf.GeneratedMessageLite<AmazonSlots, AmazonSlots.Builder> {
  /**
   * Private; instances start with both fields null, meaning unset.
   */
  private AmazonSlots() {
  }
  public static final int INTERSTITIAL_FIELD_NUMBER = 1;
  private com.google.protobuf.StringValue interstitial_;
  public boolean hasInterstitial() { return interstitial_ != null; }
  /**
   * Unset reads as the empty StringValue default rather than null; use hasInterstitial to detect
   * presence. The rewardedVideo getter behaves the same way.
   */
  public com.google.protobuf.StringValue getInterstitial() { return interstitial_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : interstitial_; }
  public static final int REWARDED_VIDEO_FIELD_NUMBER = 2;
  private com.google.protobuf.StringValue rewardedVideo_;
  public boolean hasRewardedVideo() { return rewardedVideo_ != null; }
  public com.google.protobuf.StringValue getRewardedVideo() { return rewardedVideo_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : rewardedVideo_; }
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in number order and only when non-null; an empty but set value still
    // takes two bytes.
    if (interstitial_ != null) { output.writeMessage(1, getInterstitial()); }
    if (rewardedVideo_ != null) { output.writeMessage(2, getRewardedVideo()); }
  }
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // A cached value other than -1 is reused, which holds because the built message is immutable.
    if (size != -1) return size;
    size = 0;
    // Example: an interstitial of "ab" is 4 bytes inside (tag, length, 2 data bytes), and adding
    // this field's tag and length makes 6.
    if (interstitial_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getInterstitial()); }
    if (rewardedVideo_ != null) { size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getRewardedVideo()); }
    memoizedSerializedSize = size;
    return size;
  }
  public static AmazonSlots parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // The base class parses into a new mutable instance via MERGE_FROM_STREAM.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }
  /**
   * Merges the prototype into an empty builder through the VISIT case.
   */
  public static Builder newBuilder(AmazonSlots prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        AmazonSlots, Builder> {
    /**
     * Starts from the default instance; the first setter's copyOnWrite gives the builder its own
     * mutable copy.
     */
    private Builder() { super(DEFAULT_INSTANCE); }
    public boolean hasInterstitial() { return instance.hasInterstitial(); }
    public com.google.protobuf.StringValue getInterstitial() { return instance.getInterstitial(); }
    public Builder setInterstitial(com.google.protobuf.StringValue value) {
      // Null is rejected since a null field stands for unset.
      if (value == null) { throw new NullPointerException(); }
      // Copy before writing so messages already built are not altered.
      copyOnWrite();
      instance.interstitial_ = value;
      return this;
    }
    /**
     * The passed builder is built immediately; its later changes are not seen here.
     */
    public Builder setInterstitial(com.google.protobuf.StringValue.Builder builderForValue) { return setInterstitial(builderForValue.build()); }
    public boolean hasRewardedVideo() { return instance.hasRewardedVideo(); }
    public com.google.protobuf.StringValue getRewardedVideo() { return instance.getRewardedVideo(); }
    public Builder setRewardedVideo(com.google.protobuf.StringValue value) {
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      instance.rewardedVideo_ = value;
      return this;
    }
    public Builder setRewardedVideo(com.google.protobuf.StringValue.Builder builderForValue) { return setRewardedVideo(builderForValue.build()); }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: { return new AmazonSlots(); }
      // Non-null means initialized; no field is required.
      case IS_INITIALIZED: { return DEFAULT_INSTANCE; }
      // No repeated fields, so there is nothing to make immutable.
      case MAKE_IMMUTABLE: { return null; }
      case NEW_BUILDER: { return new Builder(); }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        AmazonSlots other = (AmazonSlots) arg1;
        // The Visitor passed in by the base class combines each field with the other message's
        // value.
        interstitial_ = visitor.visitMessage(interstitial_, other.interstitial_);
        rewardedVideo_ = visitor.visitMessage(rewardedVideo_, other.rewardedVideo_);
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
            // Tag encodes (field << 3) | wire type; 0 means input is exhausted.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unrecognized fields are skipped and lost on re-serialization; an end-group tag
                // ends the loop.
                if (!input.skipField(tag)) { done = true; }
                break;
              }
              // 10 = (1 << 3) | 2: field 1, length-delimited.
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                // When the field was already read, the new occurrence merges into it rather than
                // replacing it.
                if (interstitial_ != null) { subBuilder = interstitial_.toBuilder(); }
                interstitial_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(interstitial_);
                  interstitial_ = subBuilder.buildPartial();
                }
                break;
              }
              // 18 = (2 << 3) | 2: field 2, merged the same way.
              case 18: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (rewardedVideo_ != null) { subBuilder = rewardedVideo_.toBuilder(); }
                rewardedVideo_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(rewardedVideo_);
                  rewardedVideo_ = subBuilder.buildPartial();
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) { throw new RuntimeException(e.setUnfinishedMessage(this)); } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Reached as well after a stream merge falls through; the parsed fields are in this instance
      // by then.
      case GET_DEFAULT_INSTANCE: { return DEFAULT_INSTANCE; }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER builds exactly one parser, even under
        // concurrent first use.
        if (PARSER == null) {    synchronized (AmazonSlots.class) {
            if (PARSER == null) { PARSER = new DefaultInstanceBasedParser<AmazonSlots>(DEFAULT_INSTANCE); }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final AmazonSlots DEFAULT_INSTANCE;
  static {
    // The frozen default made at class load is the empty value, builder seed and parser prototype.
    DEFAULT_INSTANCE = new AmazonSlots();
    DEFAULT_INSTANCE.makeImmutable();
  }
  public static AmazonSlots getDefaultInstance() { return DEFAULT_INSTANCE; }
  private static volatile com.google.protobuf.Parser<AmazonSlots> PARSER;
  public static com.google.protobuf.Parser<AmazonSlots> parser() { return DEFAULT_INSTANCE.getParserForType(); }
}

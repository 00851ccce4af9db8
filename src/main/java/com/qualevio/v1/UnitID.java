/*
 * Holds up to three optional StringValue fields, numbered 1 to 3, as a protobuf-lite message that
 * is changed only through its copy-on-write Builder. An unset field is null: the has methods test
 * the reference, the get methods fall back to the StringValue default instance, and the private
 * set, merge and clear methods are reached only from the Builder after it copies its instance.
 * writeTo and getSerializedSize emit only the non-null fields, in field-number order, and the size
 * is cached after the first computation. The static parseFrom overloads pass the shared default
 * instance to the library, which calls dynamicMethod to create a fresh instance and then merge
 * tags from the stream into it. A parser is created lazily the first time one is asked for.
 */
package com.qualevio.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.StringValue;

import java.io.IOException;
import java.io.InputStream;

/**
 * Presence is tracked by the field reference itself rather than by a bit mask, so every has and
 * write check is a null test.
 */
public final class UnitID extends
        GeneratedMessageLite<UnitID, UnitID.Builder> implements
        // @@protoc_insertion_point(message_implements:com.qualevio.v1.UnitID)
        UnitIDOrBuilder {
  /**
   * Private, so new instances come only from the static initializer or from dynamicMethod's
   * NEW_MUTABLE_INSTANCE case.
   */
  private UnitID() {
  }
  /**
   * Field number 1; combined with wire type 2 (length-delimited) it forms tag 10, the value
   * MERGE_FROM_STREAM matches.
   */
  public static final int REWARDED_VIDEO_FIELD_NUMBER = 1;
  /**
   * Null means unset; hasRewardedVideo, writeTo and getSerializedSize all key off this reference.
   */
  private StringValue rewardedVideo_;
  /**
   * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
   */
  public boolean hasRewardedVideo() {
    return rewardedVideo_ != null;
  }
  /**
   * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
   */
  public StringValue getRewardedVideo() {
    // Returns the StringValue default instance instead of null, so callers can read an empty value
    // without calling hasRewardedVideo first.
    return rewardedVideo_ == null ? StringValue.getDefaultInstance() : rewardedVideo_;
  }
  /**
   * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
   */
  private void setRewardedVideo(StringValue value) {
    // Null is rejected here; clearRewardedVideo is the way to unset the field.
    if (value == null) {
      throw new NullPointerException();
    }
    rewardedVideo_ = value;
    
    }
  /**
   * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
   */
  private void setRewardedVideo(
      StringValue.Builder builderForValue) {
    // Calls build at this point, so changes made to builderForValue afterwards do not reach the
    // stored field.
    rewardedVideo_ = builderForValue.build();
    
  }
  /**
   * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
   */
  private void mergeRewardedVideo(StringValue value) {
    // Merges only when a non-default value is already present; otherwise the incoming value
    // replaces it. Example: existing value "a" merged with incoming "b" gives "b", while an
    // incoming empty string leaves "a", since only non-default scalars overwrite in a merge.
    if (rewardedVideo_ != null &&
        rewardedVideo_ != StringValue.getDefaultInstance()) {
      rewardedVideo_ =
        StringValue.newBuilder(rewardedVideo_).mergeFrom(value).buildPartial();
    } else {
      rewardedVideo_ = value;
    }
    
  }
  /**
   * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
   */
  private void clearRewardedVideo() {
    // Setting null makes hasRewardedVideo return false and drops field 1 from writeTo and
    // getSerializedSize.
    rewardedVideo_ = null;
    
  }

  /**
   * Field number 2; with wire type 2 the tag is (2 << 3) | 2 = 18.
   */
  public static final int BANNER_FIELD_NUMBER = 2;
  private StringValue banner_;
  /**
   * <code>.google.protobuf.StringValue banner = 2;</code>
   */
  public boolean hasBanner() {
    return banner_ != null;
  }
  /**
   * <code>.google.protobuf.StringValue banner = 2;</code>
   */
  public StringValue getBanner() {
    return banner_ == null ? StringValue.getDefaultInstance() : banner_;
  }
  /**
   * <code>.google.protobuf.StringValue banner = 2;</code>
   */
  private void setBanner(StringValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    banner_ = value;
    
    }
  /**
   * <code>.google.protobuf.StringValue banner = 2;</code>
   */
  private void setBanner(
      StringValue.Builder builderForValue) {
    banner_ = builderForValue.build();
    
  }
  /**
   * <code>.google.protobuf.StringValue banner = 2;</code>
   */
  private void mergeBanner(StringValue value) {
    // Same merge rule as mergeRewardedVideo: merge into an existing non-default value, else
    // replace.
    if (banner_ != null &&
        banner_ != StringValue.getDefaultInstance()) {
      banner_ =
        StringValue.newBuilder(banner_).mergeFrom(value).buildPartial();
    } else {
      banner_ = value;
    }
    
  }
  /**
   * <code>.google.protobuf.StringValue banner = 2;</code>
   */
  private void clearBanner() {
    banner_ = null;
    
  }

  /**
   * Field number 3; with wire type 2 the tag is (3 << 3) | 2 = 26.
   */
  public static final int INTERSTITIAL_FIELD_NUMBER = 3;
  private StringValue interstitial_;
  /**
   * <code>.google.protobuf.StringValue interstitial = 3;</code>
   */
  public boolean hasInterstitial() {
    return interstitial_ != null;
  }
  /**
   * <code>.google.protobuf.StringValue interstitial = 3;</code>
   */
  public StringValue getInterstitial() {
    return interstitial_ == null ? StringValue.getDefaultInstance() : interstitial_;
  }
  /**
   * <code>.google.protobuf.StringValue interstitial = 3;</code>
   */
  private void setInterstitial(StringValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    interstitial_ = value;
    
    }
  /**
   * <code>.google.protobuf.StringValue interstitial = 3;</code>
   */
  private void setInterstitial(
      StringValue.Builder builderForValue) {
    interstitial_ = builderForValue.build();
    
  }
  /**
   * <code>.google.protobuf.StringValue interstitial = 3;</code>
   */
  private void mergeInterstitial(StringValue value) {
    if (interstitial_ != null &&
        interstitial_ != StringValue.getDefaultInstance()) {
      interstitial_ =
        StringValue.newBuilder(interstitial_).mergeFrom(value).buildPartial();
    } else {
      interstitial_ = value;
    }
    
  }
  /**
   * <code>.google.protobuf.StringValue interstitial = 3;</code>
   */
  private void clearInterstitial() {
    interstitial_ = null;
    
  }

  /**
   * Skips null fields and writes the rest in ascending field number, so a message with nothing set
   * serializes to zero bytes.
   */
  public void writeTo(CodedOutputStream output) throws IOException {
    if (rewardedVideo_ != null) {
      // The getter is used here only for form; since the field is non-null it returns the field
      // itself.
      output.writeMessage(1, getRewardedVideo());
    }
    if (banner_ != null) {
      output.writeMessage(2, getBanner());
    }
    if (interstitial_ != null) {
      output.writeMessage(3, getInterstitial());
    }
  }

  public int getSerializedSize() {
    // -1 marks the cache as not yet computed; any other value is returned without recounting.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (rewardedVideo_ != null) {
      // computeMessageSize counts tag, length prefix and nested bytes. Example: a StringValue
      // holding "ab" is 4 nested bytes (tag, length, two chars), plus 1 tag byte and 1 length
      // byte, giving 6.
      size += CodedOutputStream
        .computeMessageSize(1, getRewardedVideo());
    }
    if (banner_ != null) {
      size += CodedOutputStream
        .computeMessageSize(2, getBanner());
    }
    if (interstitial_ != null) {
      size += CodedOutputStream
        .computeMessageSize(3, getInterstitial());
    }
    // Later calls reuse this value; Builder changes land on a copy made by copyOnWrite, so a built
    // message's cached size stays valid.
    memoizedSerializedSize = size;
    return size;
  }

  public static UnitID parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload hands DEFAULT_INSTANCE to the library's static helper, which reaches
    // this class through dynamicMethod.
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UnitID parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UnitID parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UnitID parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UnitID parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UnitID parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first, then parses exactly that many bytes as one message.
   */
  public static UnitID parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static UnitID parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UnitID parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UnitID parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the empty default instance; the cast is needed because toBuilder returns the
    // library's generic builder type.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(UnitID prototype) {
    // Starts empty and merges in the set fields of prototype, giving a builder whose contents
    // equal prototype.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * <pre>
   * Protobuf type {@code com.qualevio.v1.UnitID}
   * </pre>
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        UnitID, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.qualevio.v1.UnitID)
      UnitIDOrBuilder {
    // Construct using com.qualevio.v1.UnitID.newBuilder()
    private Builder() {
      // Wraps the shared default instance; copyOnWrite swaps in a mutable copy before the first
      // change.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
     */
    public boolean hasRewardedVideo() {
      // Reads go straight to the current instance and need no copy.
      return instance.hasRewardedVideo();
    }
    /**
     * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
     */
    public StringValue getRewardedVideo() {
      return instance.getRewardedVideo();
    }
    /**
     * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
     */
    public Builder setRewardedVideo(StringValue value) {
      // Copies the instance first if build has handed it out, so messages built earlier keep their
      // values; the private setter then does the null check.
      copyOnWrite();
      instance.setRewardedVideo(value);
      return this;
      }
    /**
     * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
     */
    public Builder setRewardedVideo(
        StringValue.Builder builderForValue) {
      copyOnWrite();
      // The nested builder is built inside the instance method, after the copy has been made.
      instance.setRewardedVideo(builderForValue);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
     */
    public Builder mergeRewardedVideo(StringValue value) {
      // Applies the instance's merge rule for field 1 to the copied instance.
      copyOnWrite();
      instance.mergeRewardedVideo(value);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue rewarded_video = 1;</code>
     */
    public Builder clearRewardedVideo() {
      // After this, hasRewardedVideo on the builder and on any message built from it returns
      // false.
      copyOnWrite();
      instance.clearRewardedVideo();
      return this;
    }

    /**
     * <code>.google.protobuf.StringValue banner = 2;</code>
     */
    public boolean hasBanner() {
      return instance.hasBanner();
    }
    /**
     * <code>.google.protobuf.StringValue banner = 2;</code>
     */
    public StringValue getBanner() {
      return instance.getBanner();
    }
    /**
     * <code>.google.protobuf.StringValue banner = 2;</code>
     */
    public Builder setBanner(StringValue value) {
      // Same copy-then-change order as the field-1 setters; only the target field differs.
      copyOnWrite();
      instance.setBanner(value);
      return this;
      }
    /**
     * <code>.google.protobuf.StringValue banner = 2;</code>
     */
    public Builder setBanner(
        StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setBanner(builderForValue);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue banner = 2;</code>
     */
    public Builder mergeBanner(StringValue value) {
      copyOnWrite();
      // Merges into field 2 of the copied instance under the rule in mergeBanner.
      instance.mergeBanner(value);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue banner = 2;</code>
     */
    public Builder clearBanner() {
      copyOnWrite();
      instance.clearBanner();
      return this;
    }

    /**
     * <code>.google.protobuf.StringValue interstitial = 3;</code>
     */
    public boolean hasInterstitial() {
      return instance.hasInterstitial();
    }
    /**
     * <code>.google.protobuf.StringValue interstitial = 3;</code>
     */
    public StringValue getInterstitial() {
      return instance.getInterstitial();
    }
    /**
     * <code>.google.protobuf.StringValue interstitial = 3;</code>
     */
    public Builder setInterstitial(StringValue value) {
      // Copies before delegating, like every mutator in this Builder.
      copyOnWrite();
      instance.setInterstitial(value);
      return this;
      }
    /**
     * <code>.google.protobuf.StringValue interstitial = 3;</code>
     */
    public Builder setInterstitial(
        StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setInterstitial(builderForValue);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue interstitial = 3;</code>
     */
    public Builder mergeInterstitial(StringValue value) {
      copyOnWrite();
      instance.mergeInterstitial(value);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue interstitial = 3;</code>
     */
    public Builder clearInterstitial() {
      copyOnWrite();
      // Leaves fields 1 and 2 untouched; only interstitial is set to null.
      instance.clearInterstitial();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.qualevio.v1.UnitID)
  }
  /**
   * Single dispatch point the protobuf-lite runtime calls for construction, initialization checks,
   * merging, parsing and parser lookup; what arg0 and arg1 hold depends on the case.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // A fresh instance with every field null, used as the target of parsing and of
        // copyOnWrite.
        return new UnitID();
      }
      case IS_INITIALIZED: {
        // No field is required, so a non-null value is returned unconditionally to report the
        // message as initialized.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Nothing to freeze: each field is a single reference to an already built message.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // Used by the runtime for merging and equality: the visitor picks, per field, this value
        // or other's, and the result is stored back here.
        Visitor visitor = (Visitor) arg0;
        UnitID other = (UnitID) arg1;
        rewardedVideo_ = visitor.visitMessage(rewardedVideo_, other.rewardedVideo_);
        banner_ = visitor.visitMessage(banner_, other.banner_);
        interstitial_ = visitor.visitMessage(interstitial_, other.interstitial_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // readTag returns 0 at the end of input, which ends the loop through the case below.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown tags are skipped, so newer field numbers don't break parsing; skipField
                // returns false on an end-group tag, which also stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // 10 is field 1 with wire type 2, that is (1 << 3) | 2.
              case 10: {
                StringValue.Builder subBuilder = null;
                if (rewardedVideo_ != null) {
                  // Keeps the earlier value so a second occurrence of field 1 in the stream merges
                  // into it instead of replacing it.
                  subBuilder = rewardedVideo_.toBuilder();
                }
                // readMessage reads a length prefix, then parses that many bytes as a StringValue.
                rewardedVideo_ = input.readMessage(StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(rewardedVideo_);
                  rewardedVideo_ = subBuilder.buildPartial();
                }

                break;
              }
              // 18 is field 2, length-delimited; repeated occurrences are merged in the same way
              // as field 1.
              case 18: {
                StringValue.Builder subBuilder = null;
                if (banner_ != null) {
                  subBuilder = banner_.toBuilder();
                }
                banner_ = input.readMessage(StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(banner_);
                  banner_ = subBuilder.buildPartial();
                }

                break;
              }
              // 26 is field 3, length-delimited; the merge steps match those of the other two
              // fields.
              case 26: {
                StringValue.Builder subBuilder = null;
                if (interstitial_ != null) {
                  subBuilder = interstitial_.toBuilder();
                }
                interstitial_ = input.readMessage(StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(interstitial_);
                  interstitial_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Rethrown unchecked because dynamicMethod declares no checked exceptions; the partly
            // filled message travels with the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Any other I/O error is first turned into an InvalidProtocolBufferException so
            // callers see a single exception type.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // MERGE_FROM_STREAM has no return, so once its loop ends control falls through to here; the
      // parsed data stays on this instance, not on the returned default.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile PARSER lets the unlocked read see a fully built
        // parser, and the lock stops two threads from both creating one.
        if (PARSER == null) {        synchronized (UnitID.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached for any MethodToInvoke value not handled above.
    throw new UnsupportedOperationException();
  }

  // @@protoc_insertion_point(class_scope:com.qualevio.v1.UnitID)
  private static final UnitID DEFAULT_INSTANCE;
  static {
    // Built once at class load and frozen by makeImmutable so all builders and parsers can share
    // it as their starting point.
    DEFAULT_INSTANCE = new UnitID();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static UnitID getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Stays null until the first GET_PARSER request creates it.
   */
  private static volatile Parser<UnitID> PARSER;

  public static Parser<UnitID> parser() {
    // Goes through dynamicMethod's GET_PARSER case, which creates the parser on first use.
    return DEFAULT_INSTANCE.getParserForType();
  }
}

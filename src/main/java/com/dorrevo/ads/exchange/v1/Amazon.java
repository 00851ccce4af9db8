/*
 * Holds a protobuf lite message with a string field, amznslots, and a one-of media type whose
 * member is exactly one of three sub-messages (interstitial, rewarded video, banner) or none. The
 * one-of is stored as a case number in mediaTypeCase_ and the member object in mediaType_; every
 * getter, writer, size count and merge step first checks the case number and then casts
 * mediaType_. Instances are changed only through the private mutators, and the nested Builder
 * calls copyOnWrite() before each one. Parsing, merging and the parser and builder factories are
 * all reached through dynamicMethod, which the lite runtime calls with a MethodToInvoke value.
 */
package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

public final class Amazon extends
    GeneratedMessageLite<Amazon, Amazon.Builder> implements
    AmazonOrBuilder {
  /**
   * Starting amznslots_ at the empty string means it is never null, because both setters reject
   * null; writeTo and getSerializedSize call isEmpty() on it with no null check.
   */
  private Amazon() {
    amznslots_ = "";
  }
  /**
   * Holds the field number of the active media member (2, 3 or 4), or 0 when none is set. Every
   * setter and merge assigns it together with mediaType_, and every clear resets both, so the pair
   * always agrees.
   */
  private int mediaTypeCase_ = 0;
  /**
   * The active member's message, cast to the type that mediaTypeCase_ names; it is null whenever
   * the case is 0.
   */
  private java.lang.Object mediaType_;
  public enum MediaTypeCase
      implements com.google.protobuf.Internal.EnumLite {
    AMAZON_INTERSTITIAL(2),
    AMAZON_REWARDED_VIDEO(3),
    AMAZON_BANNER(4),
    MEDIATYPE_NOT_SET(0);
    private final int value;
    private MediaTypeCase(int value) {
      this.value = value;
    }
    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static MediaTypeCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Only 0, 2, 3 and 4 map to a constant; any other number, for example 5, gives null, so a
     * caller that switches on the result must allow for null.
     */
    public static MediaTypeCase forNumber(int value) {
      switch (value) {
        case 2: return AMAZON_INTERSTITIAL;
        case 3: return AMAZON_REWARDED_VIDEO;
        case 4: return AMAZON_BANNER;
        case 0: return MEDIATYPE_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  /**
   * Cannot return null for messages built here, since the code in this class only ever stores 0,
   * 2, 3 or 4 in mediaTypeCase_.
   */
  public MediaTypeCase
  getMediaTypeCase() {
    return MediaTypeCase.forNumber(
        mediaTypeCase_);
  }

  private void clearMediaType() {
    mediaTypeCase_ = 0;
    mediaType_ = null;
  }

  public static final int AMZNSLOTS_FIELD_NUMBER = 1;
  private java.lang.String amznslots_;
  /**
   * <code>string amznslots = 1;</code>
   */
  public java.lang.String getAmznslots() {
    return amznslots_;
  }
  /**
   * <code>string amznslots = 1;</code>
   */
  public com.google.protobuf.ByteString
      getAmznslotsBytes() {
    // Encodes the string again on each call and returns a new ByteString, so a caller that needs
    // the bytes often should keep the result.
    return com.google.protobuf.ByteString.copyFromUtf8(amznslots_);
  }
  /**
   * <code>string amznslots = 1;</code>
   */
  private void setAmznslots(
      java.lang.String value) {
    // Rejecting null keeps the rule that amznslots_ is never null, which serialization relies on.
    if (value == null) {
      throw new NullPointerException();
    }
    
    amznslots_ = value;
  }
  /**
   * <code>string amznslots = 1;</code>
   */
  private void clearAmznslots() {
    
    // The default instance's value is the empty string set by the constructor, so clearing leaves
    // a field that writeTo then omits.
    amznslots_ = getDefaultInstance().getAmznslots();
  }
  /**
   * <code>string amznslots = 1;</code>
   */
  private void setAmznslotsBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Bytes that are not valid UTF-8 are refused before decoding, so the field only ever holds
    // text that converts back to the same bytes.
    checkByteStringIsUtf8(value);
    
    amznslots_ = value.toStringUtf8();
  }

  public static final int AMAZON_INTERSTITIAL_FIELD_NUMBER = 2;
  /**
   * <code>AmazonInterstitial amazon_interstitial = 2;</code>
   */
  public AmazonInterstitial getAmazonInterstitial() {
    // Returns the shared default instance, not null, when another member or none is active, so
    // this getter cannot tell "unset" from "set but empty"; use getMediaTypeCase for that.
    if (mediaTypeCase_ == 2) {
       return (AmazonInterstitial) mediaType_;
    }
    return AmazonInterstitial.getDefaultInstance();
  }
  /**
   * <code>AmazonInterstitial amazon_interstitial = 2;</code>
   */
  private void setAmazonInterstitial(AmazonInterstitial value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Replaces whichever member was active before, because the one-of keeps a single value; case
    // and value are written together.
    mediaType_ = value;
    mediaTypeCase_ = 2;
  }
  /**
   * <code>AmazonInterstitial amazon_interstitial = 2;</code>
   */
  private void setAmazonInterstitial(
      AmazonInterstitial.Builder builderForValue) {
    // The builder is built at the time of this call; there is no null check here, so a null
    // builder fails inside build().
    mediaType_ = builderForValue.build();
    mediaTypeCase_ = 2;
  }
  /**
   * <code>AmazonInterstitial amazon_interstitial = 2;</code>
   */
  @SuppressWarnings("unchecked")
  private void mergeAmazonInterstitial(AmazonInterstitial value) {
    // When the interstitial is already active and is not the shared default object (an identity
    // check), the two are merged field by field through a builder. Otherwise the argument simply
    // replaces mediaType_, which drops any rewarded-video or banner member that was active.
    if (mediaTypeCase_ == 2 &&
        mediaType_ != AmazonInterstitial.getDefaultInstance()) {
      mediaType_ = AmazonInterstitial.newBuilder((AmazonInterstitial) mediaType_)
          .mergeFrom(value).buildPartial();
    } else {
      mediaType_ = value;
    }
    mediaTypeCase_ = 2;
  }
  /**
   * <code>AmazonInterstitial amazon_interstitial = 2;</code>
   */
  private void clearAmazonInterstitial() {
    // Clears only when this member is active; with a banner active (case 4), calling this leaves
    // the banner in place.
    if (mediaTypeCase_ == 2) {
      mediaTypeCase_ = 0;
      mediaType_ = null;
    }
  }

  public static final int AMAZON_REWARDED_VIDEO_FIELD_NUMBER = 3;
  /**
   * <code>AmazonRewardedVideo amazon_rewarded_video = 3;</code>
   */
  public AmazonRewardedVideo getAmazonRewardedVideo() {
    if (mediaTypeCase_ == 3) {
       return (AmazonRewardedVideo) mediaType_;
    }
    return AmazonRewardedVideo.getDefaultInstance();
  }
  /**
   * <code>AmazonRewardedVideo amazon_rewarded_video = 3;</code>
   */
  private void setAmazonRewardedVideo(AmazonRewardedVideo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    mediaType_ = value;
    mediaTypeCase_ = 3;
  }
  /**
   * <code>AmazonRewardedVideo amazon_rewarded_video = 3;</code>
   */
  private void setAmazonRewardedVideo(
      AmazonRewardedVideo.Builder builderForValue) {
    mediaType_ = builderForValue.build();
    mediaTypeCase_ = 3;
  }
  /**
   * <code>AmazonRewardedVideo amazon_rewarded_video = 3;</code>
   */
  @SuppressWarnings("unchecked")
  private void mergeAmazonRewardedVideo(AmazonRewardedVideo value) {
    // Follows the same rules as the interstitial merge, keyed on case 3.
    if (mediaTypeCase_ == 3 &&
        mediaType_ != AmazonRewardedVideo.getDefaultInstance()) {
      mediaType_ = AmazonRewardedVideo.newBuilder((AmazonRewardedVideo) mediaType_)
          .mergeFrom(value).buildPartial();
    } else {
      mediaType_ = value;
    }
    mediaTypeCase_ = 3;
  }
  /**
   * <code>AmazonRewardedVideo amazon_rewarded_video = 3;</code>
   */
  private void clearAmazonRewardedVideo() {
    // Clears only when case 3 is active, leaving any other member untouched.
    if (mediaTypeCase_ == 3) {
      mediaTypeCase_ = 0;
      mediaType_ = null;
    }
  }

  public static final int AMAZON_BANNER_FIELD_NUMBER = 4;
  /**
   * <code>AmazonBanner amazon_banner = 4;</code>
   */
  public AmazonBanner getAmazonBanner() {
    if (mediaTypeCase_ == 4) {
       return (AmazonBanner) mediaType_;
    }
    return AmazonBanner.getDefaultInstance();
  }
  /**
   * <code>AmazonBanner amazon_banner = 4;</code>
   */
  private void setAmazonBanner(AmazonBanner value) {
    if (value == null) {
      throw new NullPointerException();
    }
    mediaType_ = value;
    mediaTypeCase_ = 4;
  }
  /**
   * <code>AmazonBanner amazon_banner = 4;</code>
   */
  private void setAmazonBanner(
      AmazonBanner.Builder builderForValue) {
    mediaType_ = builderForValue.build();
    mediaTypeCase_ = 4;
  }
  /**
   * <code>AmazonBanner amazon_banner = 4;</code>
   */
  @SuppressWarnings("unchecked")
  private void mergeAmazonBanner(AmazonBanner value) {
    // Follows the same rules as the interstitial merge, keyed on case 4.
    if (mediaTypeCase_ == 4 &&
        mediaType_ != AmazonBanner.getDefaultInstance()) {
      mediaType_ = AmazonBanner.newBuilder((AmazonBanner) mediaType_)
          .mergeFrom(value).buildPartial();
    } else {
      mediaType_ = value;
    }
    mediaTypeCase_ = 4;
  }
  /**
   * <code>AmazonBanner amazon_banner = 4;</code>
   */
  private void clearAmazonBanner() {
    if (mediaTypeCase_ == 4) {
      mediaTypeCase_ = 0;
      mediaType_ = null;
    }
  }

  /**
   * Field 1 is written only when non-empty, so an empty string and an unset one encode the same.
   * Since mediaTypeCase_ holds a single value, at most one of the three message branches runs, and
   * fields go out in field-number order.
   */
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (!amznslots_.isEmpty()) {
      output.writeString(1, getAmznslots());
    }
    if (mediaTypeCase_ == 2) {
      output.writeMessage(2, (AmazonInterstitial) mediaType_);
    }
    if (mediaTypeCase_ == 3) {
      output.writeMessage(3, (AmazonRewardedVideo) mediaType_);
    }
    if (mediaTypeCase_ == 4) {
      output.writeMessage(4, (AmazonBanner) mediaType_);
    }
  }

  /**
   * memoizedSerializedSize is -1 until the first call, which stores the total; later calls return
   * that stored figure without recounting, so the count reflects the state at the first call.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!amznslots_.isEmpty()) {
      // The count covers tag, length prefix and content; for amznslots "ab" that is 1 tag byte, 1
      // length byte and 2 content bytes, 4 in all.
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, getAmznslots());
    }
    if (mediaTypeCase_ == 2) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, (AmazonInterstitial) mediaType_);
    }
    if (mediaTypeCase_ == 3) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, (AmazonRewardedVideo) mediaType_);
    }
    if (mediaTypeCase_ == 4) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, (AmazonBanner) mediaType_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Each parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype and throws on
   * malformed input rather than returning a partial message.
   */
  public static Amazon parseFrom(
      ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Amazon parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Amazon parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Amazon parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Amazon parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Amazon parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can share
   * one stream; a stream already at its end yields null.
   */
  public static Amazon parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Amazon parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Amazon parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Amazon parseFrom(
      com.google.protobuf.CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from an empty copy of the default instance, with amznslots empty and no media member.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Amazon prototype) {
    // Merges the prototype onto an empty copy, which under the merge rules above gives a builder
    // holding the same values as the prototype.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Wraps a private message in the inherited field instance; getters read it directly, and each
   * mutator calls copyOnWrite() before delegating to the matching private method of the message.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Amazon, Builder> implements
      AmazonOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public MediaTypeCase
        getMediaTypeCase() {
      return instance.getMediaTypeCase();
    }

    public Builder clearMediaType() {
      // Copying first means a message already returned by build() is never changed by later
      // builder calls.
      copyOnWrite();
      instance.clearMediaType();
      return this;
    }


    /**
     * <code>string amznslots = 1;</code>
     */
    public java.lang.String getAmznslots() {
      return instance.getAmznslots();
    }
    /**
     * <code>string amznslots = 1;</code>
     */
    public com.google.protobuf.ByteString
        getAmznslotsBytes() {
      return instance.getAmznslotsBytes();
    }
    /**
     * <code>string amznslots = 1;</code>
     */
    public Builder setAmznslots(
        java.lang.String value) {
      copyOnWrite();
      instance.setAmznslots(value);
      return this;
    }
    /**
     * <code>string amznslots = 1;</code>
     */
    public Builder clearAmznslots() {
      copyOnWrite();
      instance.clearAmznslots();
      return this;
    }
    /**
     * <code>string amznslots = 1;</code>
     */
    public Builder setAmznslotsBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAmznslotsBytes(value);
      return this;
    }

    /**
     * <code>AmazonInterstitial amazon_interstitial = 2;</code>
     */
    public AmazonInterstitial getAmazonInterstitial() {
      return instance.getAmazonInterstitial();
    }
    /**
     * <code>AmazonInterstitial amazon_interstitial = 2;</code>
     */
    public Builder setAmazonInterstitial(AmazonInterstitial value) {
      copyOnWrite();
      instance.setAmazonInterstitial(value);
      return this;
    }
    /**
     * <code>AmazonInterstitial amazon_interstitial = 2;</code>
     */
    public Builder setAmazonInterstitial(
        AmazonInterstitial.Builder builderForValue) {
      copyOnWrite();
      instance.setAmazonInterstitial(builderForValue);
      return this;
    }
    /**
     * <code>AmazonInterstitial amazon_interstitial = 2;</code>
     */
    public Builder mergeAmazonInterstitial(AmazonInterstitial value) {
      copyOnWrite();
      instance.mergeAmazonInterstitial(value);
      return this;
    }
    /**
     * <code>AmazonInterstitial amazon_interstitial = 2;</code>
     */
    public Builder clearAmazonInterstitial() {
      copyOnWrite();
      instance.clearAmazonInterstitial();
      return this;
    }

    /**
     * <code>AmazonRewardedVideo amazon_rewarded_video = 3;</code>
     */
    public AmazonRewardedVideo getAmazonRewardedVideo() {
      return instance.getAmazonRewardedVideo();
    }
    /**
     * <code>AmazonRewardedVideo amazon_rewarded_video = 3;</code>
     */
    public Builder setAmazonRewardedVideo(AmazonRewardedVideo value) {
      copyOnWrite();
      instance.setAmazonRewardedVideo(value);
      return this;
    }
    /**
     * <code>AmazonRewardedVideo amazon_rewarded_video = 3;</code>
     */
    public Builder setAmazonRewardedVideo(
        AmazonRewardedVideo.Builder builderForValue) {
      copyOnWrite();
      instance.setAmazonRewardedVideo(builderForValue);
      return this;
    }
    /**
     * <code>AmazonRewardedVideo amazon_rewarded_video = 3;</code>
     */
    public Builder mergeAmazonRewardedVideo(AmazonRewardedVideo value) {
      copyOnWrite();
      instance.mergeAmazonRewardedVideo(value);
      return this;
    }
    /**
     * <code>AmazonRewardedVideo amazon_rewarded_video = 3;</code>
     */
    public Builder clearAmazonRewardedVideo() {
      copyOnWrite();
      instance.clearAmazonRewardedVideo();
      return this;
    }

    /**
     * <code>AmazonBanner amazon_banner = 4;</code>
     */
    public AmazonBanner getAmazonBanner() {
      return instance.getAmazonBanner();
    }
    /**
     * <code>AmazonBanner amazon_banner = 4;</code>
     */
    public Builder setAmazonBanner(AmazonBanner value) {
      copyOnWrite();
      instance.setAmazonBanner(value);
      return this;
    }
    /**
     * <code>AmazonBanner amazon_banner = 4;</code>
     */
    public Builder setAmazonBanner(
        AmazonBanner.Builder builderForValue) {
      copyOnWrite();
      instance.setAmazonBanner(builderForValue);
      return this;
    }
    /**
     * <code>AmazonBanner amazon_banner = 4;</code>
     */
    public Builder mergeAmazonBanner(AmazonBanner value) {
      copyOnWrite();
      instance.mergeAmazonBanner(value);
      return this;
    }
    /**
     * <code>AmazonBanner amazon_banner = 4;</code>
     */
    public Builder clearAmazonBanner() {
      copyOnWrite();
      instance.clearAmazonBanner();
      return this;
    }

  }
  @SuppressWarnings("unchecked")
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // Dispatches the lite runtime's requests; each case either creates an object, merges into this
    // one, or returns shared singletons.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Amazon();
      }
      case IS_INITIALIZED: {
        // Answers without inspecting any field, so every instance counts as initialized.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Does nothing here and returns null.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Amazon other = (Amazon) arg1;
        // Presence is judged by isEmpty(), so an empty string counts as absent; when merging, a
        // non-empty value from other replaces this one, and an empty one leaves this one alone.
        amznslots_= visitor.visitString(!amznslots_.isEmpty(), amznslots_,
            !other.amznslots_.isEmpty(), other.amznslots_);
        // Switches on other's member and tells the visitor whether this holds the same member, so
        // two messages of the same member can be combined while a different member is replaced.
        switch (other.getMediaTypeCase()) {
          case AMAZON_INTERSTITIAL: {
            mediaType_ = visitor.visitOneofMessage(
                this.mediaTypeCase_ == 2,
                this.mediaType_, other.mediaType_);
            break;
          }
          case AMAZON_REWARDED_VIDEO: {
            mediaType_ = visitor.visitOneofMessage(
                this.mediaTypeCase_ == 3,
                this.mediaType_, other.mediaType_);
            break;
          }
          case AMAZON_BANNER: {
            mediaType_ = visitor.visitOneofMessage(
                this.mediaTypeCase_ == 4,
                this.mediaType_, other.mediaType_);
            break;
          }
          case MEDIATYPE_NOT_SET: {
            visitor.visitOneofNotSet(this.mediaTypeCase_ != 0);
            break;
          }
        }

        // Only the merge visitor copies the case number, and only when other has a member; merging
        // from a message with no media type keeps this one's member and case.
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
          if (other.mediaTypeCase_ != 0) {
            this.mediaTypeCase_ = other.mediaTypeCase_;
          }
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        boolean done = false;
        try {
          while (!done) {
            // A tag is the field number shifted left by three, ORed with the wire type; 10 is
            // field 1 and 18, 26, 34 are fields 2, 3, 4, all length-delimited (type 2). readTag
            // returns 0 at the end of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped, so data with extra fields still parses; skipField
                // returns false on an end-group tag, which also stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // Fails with an InvalidProtocolBufferException if the bytes are not valid UTF-8; a
                // repeated field 1 keeps only the last value read.
                java.lang.String s = input.readStringRequireUtf8();

                amznslots_ = s;
                break;
              }
              case 18: {
                AmazonInterstitial.Builder subBuilder = null;
                // If field 2 appears twice in the stream, the second copy is merged into the first
                // rather than replacing it; if a different member was active, it is replaced and
                // the case changes.
                if (mediaTypeCase_ == 2) {
                  subBuilder = ((AmazonInterstitial) mediaType_).toBuilder();
                }
                mediaType_ =
                    input.readMessage(AmazonInterstitial.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((AmazonInterstitial) mediaType_);
                  mediaType_ = subBuilder.buildPartial();
                }
                mediaTypeCase_ = 2;
                break;
              }
              case 26: {
                AmazonRewardedVideo.Builder subBuilder = null;
                // Same merging rule for a repeated field 3.
                if (mediaTypeCase_ == 3) {
                  subBuilder = ((AmazonRewardedVideo) mediaType_).toBuilder();
                }
                mediaType_ =
                    input.readMessage(AmazonRewardedVideo.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((AmazonRewardedVideo) mediaType_);
                  mediaType_ = subBuilder.buildPartial();
                }
                mediaTypeCase_ = 3;
                break;
              }
              case 34: {
                AmazonBanner.Builder subBuilder = null;
                // Same merging rule for a repeated field 4.
                if (mediaTypeCase_ == 4) {
                  subBuilder = ((AmazonBanner) mediaType_).toBuilder();
                }
                mediaType_ =
                    input.readMessage(AmazonBanner.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((AmazonBanner) mediaType_);
                  mediaType_ = subBuilder.buildPartial();
                }
                mediaTypeCase_ = 4;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Parse errors are rethrown unchecked with this partly filled message attached; a plain
          // IOException is first wrapped in an InvalidProtocolBufferException so callers see one
          // exception type inside.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
        // falls through: merging returns the default instance
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking creates the parser once; the volatile PARSER field makes the new
        // object visible to other threads after the first check.
        if (PARSER == null) {
          synchronized (Amazon.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<Amazon>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached for any MethodToInvoke value not handled by a case above.
    throw new UnsupportedOperationException();
  }


  private static final Amazon DEFAULT_INSTANCE;
  static {
    // The default instance is made immutable at class load; the merge methods compare mediaType_
    // against each sub-message's default instance by identity to decide between merging and
    // replacing.
    DEFAULT_INSTANCE = new Amazon();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static Amazon getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Set lazily by GET_PARSER and read without a lock on later calls, which is why it is volatile.
   */
  private static volatile com.google.protobuf.Parser<Amazon> PARSER;

  public static com.google.protobuf.Parser<Amazon> parser() {
    // Goes through getParserForType, which reaches the GET_PARSER case of dynamicMethod.
    return DEFAULT_INSTANCE.getParserForType();
  }
}

/*
 * Protocol buffer lite message holding three optional nested configurations, rewarded video,
 * banner and interstitial, as fields 1, 2 and 3. Each field is a nullable reference where null
 * means unset, and the getters hide null behind the nested type's default instance. The message's
 * own mutators are private, so changes go through Builder, which calls copyOnWrite and then the
 * matching private method on its wrapped instance. Encoding runs through writeTo and the memoized
 * getSerializedSize, decoding through the parseFrom family into dynamicMethod's stream merge. The
 * static DEFAULT_INSTANCE serves as the prototype for parsers and builders.
 */
package com.qualevio.v1;

public  final class MediaTypes extends
    com.google.protobuf.GeneratedMessageLite<
        MediaTypes, MediaTypes.Builder> implements
    MediaTypesOrBuilder {
  /**
   * Private; within this class it is called only to create DEFAULT_INSTANCE and for
   * NEW_MUTABLE_INSTANCE.
   */
  private MediaTypes() {
  }
  /**
   * Wire field number; it must match the number used in writeTo, getSerializedSize and the
   * stream-merge tag 10.
   */
  public static final int REWARDED_VIDEO_FIELD_NUMBER = 1;
  /**
   * Null means unset; hasRewardedVideo tests exactly this, so an explicitly stored default
   * instance still counts as present.
   */
  private com.qualevio.v1.RewardedVideoConfig rewardedVideo_;
  public boolean hasRewardedVideo() {
    return rewardedVideo_ != null;
  }
  public com.qualevio.v1.RewardedVideoConfig getRewardedVideo() {
    // Never returns null: unset reads as the nested type's default instance, so callers need
    // hasRewardedVideo to tell unset from empty.
    return rewardedVideo_ == null ? com.qualevio.v1.RewardedVideoConfig.getDefaultInstance() : rewardedVideo_;
  }
  private void setRewardedVideo(com.qualevio.v1.RewardedVideoConfig value) {
    // Null is rejected here; unsetting the field is done by clearRewardedVideo instead.
    if (value == null) {
      throw new NullPointerException();
    }
    rewardedVideo_ = value;
    
    }
  private void setRewardedVideo(
      com.qualevio.v1.RewardedVideoConfig.Builder builderForValue) {
    // Stores what the builder holds at this call; a null builder fails on the build call.
    rewardedVideo_ = builderForValue.build();
    
  }
  private void mergeRewardedVideo(com.qualevio.v1.RewardedVideoConfig value) {
    // A field-wise merge happens only when a real value is already present; if the field is unset
    // or holds the shared default, value is stored as-is. Example: unset plus merge(X) yields X
    // itself, while an existing A plus merge(X) yields A with X's fields merged over it.
    // buildPartial skips the initialization check.
    if (rewardedVideo_ != null &&
        rewardedVideo_ != com.qualevio.v1.RewardedVideoConfig.getDefaultInstance()) {
      rewardedVideo_ =
        com.qualevio.v1.RewardedVideoConfig.newBuilder(rewardedVideo_).mergeFrom(value).buildPartial();
    } else {
      rewardedVideo_ = value;
    }
    
  }
  /**
   * Resets to null, so hasRewardedVideo turns false and the getter falls back to the default
   * instance.
   */
  private void clearRewardedVideo() {  rewardedVideo_ = null;
    
  }

  /**
   * Field 2, read from the stream under tag 18; it follows the same null-means-unset, set and
   * merge rules as rewardedVideo_.
   */
  public static final int BANNER_FIELD_NUMBER = 2;
  private com.qualevio.v1.BannerConfig banner_;
  public boolean hasBanner() {
    return banner_ != null;
  }
  public com.qualevio.v1.BannerConfig getBanner() {
    return banner_ == null ? com.qualevio.v1.BannerConfig.getDefaultInstance() : banner_;
  }
  private void setBanner(com.qualevio.v1.BannerConfig value) {
    if (value == null) {
      throw new NullPointerException();
    }
    banner_ = value;
    
    }
  private void setBanner(
      com.qualevio.v1.BannerConfig.Builder builderForValue) {
    banner_ = builderForValue.build();
    
  }
  /**
   * Same rule as mergeRewardedVideo: overlay only onto a real existing value, otherwise store
   * value as-is.
   */
  private void mergeBanner(com.qualevio.v1.BannerConfig value) {
    if (banner_ != null &&
        banner_ != com.qualevio.v1.BannerConfig.getDefaultInstance()) {
      banner_ =
        com.qualevio.v1.BannerConfig.newBuilder(banner_).mergeFrom(value).buildPartial();
    } else {
      banner_ = value;
    }
    
  }
  private void clearBanner() {  banner_ = null;
    
  }

  /**
   * Field 3, read under tag 26; same null-means-unset, set and merge rules as the other two
   * fields.
   */
  public static final int INTERSTITIAL_FIELD_NUMBER = 3;
  private com.qualevio.v1.InterstitialConfig interstitial_;
  public boolean hasInterstitial() {
    return interstitial_ != null;
  }
  public com.qualevio.v1.InterstitialConfig getInterstitial() {
    return interstitial_ == null ? com.qualevio.v1.InterstitialConfig.getDefaultInstance() : interstitial_;
  }
  private void setInterstitial(com.qualevio.v1.InterstitialConfig value) {
    if (value == null) {
      throw new NullPointerException();
    }
    interstitial_ = value;
    
    }
  private void setInterstitial(
      com.qualevio.v1.InterstitialConfig.Builder builderForValue) {
    interstitial_ = builderForValue.build();
    
  }
  /**
   * Same merge rule as the other two fields.
   */
  private void mergeInterstitial(com.qualevio.v1.InterstitialConfig value) {
    if (interstitial_ != null &&
        interstitial_ != com.qualevio.v1.InterstitialConfig.getDefaultInstance()) {
      interstitial_ =
        com.qualevio.v1.InterstitialConfig.newBuilder(interstitial_).mergeFrom(value).buildPartial();
    } else {
      interstitial_ = value;
    }
    
  }
  private void clearInterstitial() {  interstitial_ = null;
    
  }

  /**
   * Writes only present fields, in ascending field number; a message with all three unset encodes
   * to zero bytes. Any field added here must also be counted in getSerializedSize, or length
   * prefixes written by enclosing messages will disagree with the bytes.
   */
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (rewardedVideo_ != null) {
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
    // memoizedSerializedSize is -1 until first computed; after that the cached total is returned
    // without walking the fields again.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each present field adds its tag, its length prefix and the nested message's bytes, using the
    // same presence checks as writeTo so both agree.
    if (rewardedVideo_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getRewardedVideo());
    }
    if (banner_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, getBanner());
    }
    if (interstitial_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, getInterstitial());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static com.qualevio.v1.MediaTypes parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Each parseFrom overload hands DEFAULT_INSTANCE to the lite runtime as the prototype of the
    // type to produce; malformed input surfaces as InvalidProtocolBufferException.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.qualevio.v1.MediaTypes parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.qualevio.v1.MediaTypes parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.qualevio.v1.MediaTypes parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.qualevio.v1.MediaTypes parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.qualevio.v1.MediaTypes parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.qualevio.v1.MediaTypes parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix first and then exactly that many bytes as one message, so
    // several messages can follow each other in one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.qualevio.v1.MediaTypes parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.qualevio.v1.MediaTypes parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.qualevio.v1.MediaTypes parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the default instance, so the new builder has all three fields unset.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.qualevio.v1.MediaTypes prototype) {
    // Copies the prototype's present fields into a fresh builder; fields unset in the prototype
    // stay unset.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Mutable front for MediaTypes: reads go straight to the wrapped instance, and each write calls
   * copyOnWrite first so a message already returned by build() is not changed afterwards.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.qualevio.v1.MediaTypes, Builder>
      implements
      com.qualevio.v1.MediaTypesOrBuilder {
    // Construct using com.qualevio.v1.MediaTypes.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public boolean hasRewardedVideo() {
      return instance.hasRewardedVideo();
    }
    public com.qualevio.v1.RewardedVideoConfig getRewardedVideo() {
      return instance.getRewardedVideo();
    }
    public Builder setRewardedVideo(com.qualevio.v1.RewardedVideoConfig value) {
      // Must come before the instance call; without it the write could land on a message that is
      // shared or already built.
      copyOnWrite();
      instance.setRewardedVideo(value);
      return this;
    }
    public Builder setRewardedVideo(
        com.qualevio.v1.RewardedVideoConfig.Builder builderForValue) {
      copyOnWrite();
      instance.setRewardedVideo(builderForValue);
      return this;
    }
    public Builder mergeRewardedVideo(com.qualevio.v1.RewardedVideoConfig value) {
      copyOnWrite();
      instance.mergeRewardedVideo(value);
      return this;
    }
    public Builder clearRewardedVideo() {
      copyOnWrite();
      instance.clearRewardedVideo();
      return this;
    }

    public boolean hasBanner() {
      return instance.hasBanner();
    }
    public com.qualevio.v1.BannerConfig getBanner() {
      return instance.getBanner();
    }
    public Builder setBanner(com.qualevio.v1.BannerConfig value) {
      copyOnWrite();
      instance.setBanner(value);
      return this;
    }
    public Builder setBanner(
        com.qualevio.v1.BannerConfig.Builder builderForValue) {
      copyOnWrite();
      instance.setBanner(builderForValue);
      return this;
    }
    public Builder mergeBanner(com.qualevio.v1.BannerConfig value) {
      copyOnWrite();
      instance.mergeBanner(value);
      return this;
    }
    public Builder clearBanner() {
      copyOnWrite();
      instance.clearBanner();
      return this;
    }

    public boolean hasInterstitial() {
      return instance.hasInterstitial();
    }
    public com.qualevio.v1.InterstitialConfig getInterstitial() {
      return instance.getInterstitial();
    }
    public Builder setInterstitial(com.qualevio.v1.InterstitialConfig value) {
      copyOnWrite();
      instance.setInterstitial(value);
      return this;
    }
    public Builder setInterstitial(
        com.qualevio.v1.InterstitialConfig.Builder builderForValue) {
      copyOnWrite();
      instance.setInterstitial(builderForValue);
      return this;
    }
    public Builder mergeInterstitial(com.qualevio.v1.InterstitialConfig value) {
      copyOnWrite();
      instance.mergeInterstitial(value);
      return this;
    }
    public Builder clearInterstitial() {
      copyOnWrite();
      instance.clearInterstitial();
      return this;
    }
  }
  // Dispatches the lite runtime's per-message operations; the stream merge
  // falls through to return the default instance.
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Blank mutable message for the runtime to fill, for example while parsing or building.
        return new com.qualevio.v1.MediaTypes();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // The visitor picks each field's new value from this message's and other's values; all
        // three fields are visited and the results assigned back, and this is returned.
        Visitor visitor = (Visitor) arg0;
        com.qualevio.v1.MediaTypes other = (com.qualevio.v1.MediaTypes) arg1;
        rewardedVideo_ = visitor.visitMessage(rewardedVideo_, other.rewardedVideo_);
        banner_ = visitor.visitMessage(banner_, other.banner_);
        interstitial_ = visitor.visitMessage(interstitial_, other.interstitial_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
        }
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
            // readTag returns 0 at end of input, which ends the loop through case 0.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped; skipField returns false on an end-group tag, which
                // also ends this message.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1 with wire type 2: (1 << 3) | 2 = 10, a length-delimited nested
              // message.
              case 10: {
                com.qualevio.v1.RewardedVideoConfig.Builder subBuilder = null;
                // If field 1 already holds a value, the newly read occurrence is merged into it
                // instead of replacing it. Example: two field-1 records that each set a different
                // subfield leave both subfields set.
                if (rewardedVideo_ != null) {
                  subBuilder = rewardedVideo_.toBuilder();
                }
                rewardedVideo_ = input.readMessage(com.qualevio.v1.RewardedVideoConfig.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(rewardedVideo_);
                  rewardedVideo_ = subBuilder.buildPartial();
                }

                break;
              }
              // Tag 18 is (2 << 3) | 2, field 2 length-delimited; a repeated occurrence merges as
              // in case 10.
              case 18: {
                com.qualevio.v1.BannerConfig.Builder subBuilder = null;
                if (banner_ != null) {
                  subBuilder = banner_.toBuilder();
                }
                banner_ = input.readMessage(com.qualevio.v1.BannerConfig.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(banner_);
                  banner_ = subBuilder.buildPartial();
                }

                break;
              }
              // Tag 26 is (3 << 3) | 2, field 3 length-delimited; a repeated occurrence merges as
              // in case 10.
              case 26: {
                com.qualevio.v1.InterstitialConfig.Builder subBuilder = null;
                if (interstitial_ != null) {
                  subBuilder = interstitial_.toBuilder();
                }
                interstitial_ = input.readMessage(com.qualevio.v1.InterstitialConfig.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(interstitial_);
                  interstitial_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // dynamicMethod declares no checked exceptions, so the error is wrapped in
          // RuntimeException; setUnfinishedMessage attaches the partly parsed message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Other I/O failures become InvalidProtocolBufferException, keeping the original message
          // text, before the same wrapping.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the class object: the volatile PARSER lets threads see a
        // published parser without taking the lock, and the inner check stops two threads from
        // each creating one.
        if (PARSER == null) {    synchronized (com.qualevio.v1.MediaTypes.class) {
            if (PARSER == null) {
              PARSER = 
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached for any MethodToInvoke value that no case above returns for.
    throw new UnsupportedOperationException();
  }


  private static final com.qualevio.v1.MediaTypes DEFAULT_INSTANCE;
  static {
    // Created once at class load and frozen by makeImmutable; builders, parsers and
    // getDefaultInstance all share it, so it must never be changed.
    DEFAULT_INSTANCE = new MediaTypes();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.qualevio.v1.MediaTypes getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<MediaTypes> PARSER;

  public static com.google.protobuf.Parser<MediaTypes> parser() {
    // Goes through the GET_PARSER case, so the shared parser is created on first use.
    return DEFAULT_INSTANCE.getParserForType();
  }
}

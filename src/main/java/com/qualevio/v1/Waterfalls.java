/*
 * Holds three optional slots, each carrying a Waterfall message under field numbers 1, 2 and 3,
 * and converts them to and from the protobuf binary wire form. Callers change values through the
 * nested Builder, which calls copyOnWrite and then the private setters, mergers and clearers of
 * its working instance. A null field means unset, and the getters then return the Waterfall
 * default instance instead of null. Every static parseFrom overload hands the shared
 * DEFAULT_INSTANCE to the base class, whose parsing reaches the MERGE_FROM_STREAM branch of
 * dynamicMethod.
 */
package com.qualevio.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 *List of ad waterfalls
 * </pre>
 *
 * Protobuf type {@code Waterfalls}
 */
public  final class Waterfalls extends
    GeneratedMessageLite<
        Waterfalls, Waterfalls.Builder> implements
    // @@protoc_insertion_point(message_implements:Waterfalls)
    WaterfallsOrBuilder {
  /**
   * Private so new instances come only from the static initializer, NEW_MUTABLE_INSTANCE or the
   * Builder path; all three fields start null, that is unset.
   */
  private Waterfalls() {
  }
  public static final int REWARDED_VIDEO_FIELD_NUMBER = 1;
  /**
   * Null means unset; hasRewardedVideo and writeTo test this reference, so storing the default
   * instance here would still count as set and be written.
   */
  private Waterfall rewardedVideo_;
  /**
   * <code>optional .Waterfall rewarded_video = 1;</code>
   */
  
  public boolean hasRewardedVideo() {
    return rewardedVideo_ != null;
  }
  /**
   * <code>optional .Waterfall rewarded_video = 1;</code>
   */
  
  public Waterfall getRewardedVideo() {
    // Callers never see null here; an unset field reads as the Waterfall default instance, so use
    // hasRewardedVideo to tell unset from set-but-empty.
    return rewardedVideo_ == null ? Waterfall.getDefaultInstance() : rewardedVideo_;
  }
  /**
   * <code>optional .Waterfall rewarded_video = 1;</code>
   */
  private void setRewardedVideo(Waterfall value) {
    // Rejects null so that unsetting only happens through clearRewardedVideo, keeping null as the
    // single unset marker.
    if (value == null) {
      throw new NullPointerException();
    }
    rewardedVideo_ = value;
    
    }
  /**
   * <code>optional .Waterfall rewarded_video = 1;</code>
   */
  private void setRewardedVideo(
      Waterfall.Builder builderForValue) {
    // Stores a finished snapshot of the builder, so later edits to that builder do not reach this
    // field.
    rewardedVideo_ = builderForValue.build();
    
  }
  /**
   * <code>optional .Waterfall rewarded_video = 1;</code>
   */
  private void mergeRewardedVideo(Waterfall value) {
    // Merges only onto a real value: if the field is unset or holds the shared default, the
    // incoming message is stored as is instead of being copied into a builder.
    if (rewardedVideo_ != null &&
        rewardedVideo_ != Waterfall.getDefaultInstance()) {
      // Fields set in value overwrite or combine with the current ones, and buildPartial skips any
      // initialization check on the merged result.
      rewardedVideo_ =
        Waterfall.newBuilder(rewardedVideo_).mergeFrom(value).buildPartial();
    } else {
      rewardedVideo_ = value;
    }
    
  }
  /**
   * <code>optional .Waterfall rewarded_video = 1;</code>
   */
  private void clearRewardedVideo() {  rewardedVideo_ = null;
    
  }

  public static final int INTERSTITIAL_FIELD_NUMBER = 2;
  private Waterfall interstitial_;
  /**
   * <code>optional .Waterfall interstitial = 2;</code>
   */
  
  public boolean hasInterstitial() {
    return interstitial_ != null;
  }
  /**
   * <code>optional .Waterfall interstitial = 2;</code>
   */
  
  public Waterfall getInterstitial() {
    return interstitial_ == null ? Waterfall.getDefaultInstance() : interstitial_;
  }
  /**
   * <code>optional .Waterfall interstitial = 2;</code>
   */
  private void setInterstitial(Waterfall value) {
    if (value == null) {
      throw new NullPointerException();
    }
    interstitial_ = value;
    
    }
  /**
   * <code>optional .Waterfall interstitial = 2;</code>
   */
  private void setInterstitial(
      Waterfall.Builder builderForValue) {
    interstitial_ = builderForValue.build();
    
  }
  /**
   * <code>optional .Waterfall interstitial = 2;</code>
   */
  private void mergeInterstitial(Waterfall value) {
    if (interstitial_ != null &&
        interstitial_ != Waterfall.getDefaultInstance()) {
      interstitial_ =
        Waterfall.newBuilder(interstitial_).mergeFrom(value).buildPartial();
    } else {
      interstitial_ = value;
    }
    
  }
  /**
   * <code>optional .Waterfall interstitial = 2;</code>
   */
  private void clearInterstitial() {  interstitial_ = null;
    
  }

  public static final int BANNER_FIELD_NUMBER = 3;
  private Waterfall banner_;
  /**
   * <code>optional .Waterfall banner = 3;</code>
   */
  
  public boolean hasBanner() {
    return banner_ != null;
  }
  /**
   * <code>optional .Waterfall banner = 3;</code>
   */
  
  public Waterfall getBanner() {
    return banner_ == null ? Waterfall.getDefaultInstance() : banner_;
  }
  /**
   * <code>optional .Waterfall banner = 3;</code>
   */
  private void setBanner(Waterfall value) {
    if (value == null) {
      throw new NullPointerException();
    }
    banner_ = value;
    
    }
  /**
   * <code>optional .Waterfall banner = 3;</code>
   */
  private void setBanner(
      Waterfall.Builder builderForValue) {
    banner_ = builderForValue.build();
    
  }
  /**
   * <code>optional .Waterfall banner = 3;</code>
   */
  private void mergeBanner(Waterfall value) {
    if (banner_ != null &&
        banner_ != Waterfall.getDefaultInstance()) {
      banner_ =
        Waterfall.newBuilder(banner_).mergeFrom(value).buildPartial();
    } else {
      banner_ = value;
    }
    
  }
  /**
   * <code>optional .Waterfall banner = 3;</code>
   */
  private void clearBanner() {  banner_ = null;
    
  }

  /**
   * Writes only the fields that are set, in ascending field number; each is length-delimited, so
   * for example field 1 begins with tag byte 10.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (rewardedVideo_ != null) {
      output.writeMessage(1, getRewardedVideo());
    }
    if (interstitial_ != null) {
      output.writeMessage(2, getInterstitial());
    }
    if (banner_ != null) {
      output.writeMessage(3, getBanner());
    }
  }

  @Override
  public int getSerializedSize() {
    // The size is cached in memoizedSerializedSize, with -1 meaning not yet computed, so it is
    // worked out at most once per instance.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // Each set field adds its tag, its length prefix and the nested message's own size as computed
    // by computeMessageSize.
    size = 0;
    if (rewardedVideo_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getRewardedVideo());
    }
    if (interstitial_ != null) {
      size += CodedOutputStream
        .computeMessageSize(2, getInterstitial());
    }
    if (banner_ != null) {
      size += CodedOutputStream
        .computeMessageSize(3, getBanner());
    }
    // Caching is only sound while the fields no longer change, which holds for instances that
    // callers receive.
    memoizedSerializedSize = size;
    return size;
  }

  public static Waterfalls parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // The remaining overloads differ only in input source and optional extension registry; each
    // parses into a new instance based on DEFAULT_INSTANCE.
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Waterfalls parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Waterfalls parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Waterfalls parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Waterfalls parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Waterfalls parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Waterfalls parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a length prefix first and then exactly that many bytes, so several messages can follow
    // each other on one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Waterfalls parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Waterfalls parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Waterfalls parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // The builder starts empty, from the shared default instance.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Waterfalls prototype) {
    // Starts empty and merges in prototype, so the builder begins with the prototype's set fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * <pre>
   *List of ad waterfalls
   * </pre>
   *
   * Protobuf type {@code Waterfalls}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Waterfalls, Builder> implements
      // @@protoc_insertion_point(builder_implements:Waterfalls)
      WaterfallsOrBuilder {
    // Construct using Waterfalls.newBuilder()
    private Builder() {
      // The builder keeps its working message in the inherited field instance, starting from the
      // default one.
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>optional .Waterfall rewarded_video = 1;</code>
     */
    public boolean hasRewardedVideo() {
      return instance.hasRewardedVideo();
    }
    /**
     * <code>optional .Waterfall rewarded_video = 1;</code>
     */
    public Waterfall getRewardedVideo() {
      return instance.getRewardedVideo();
    }
    /**
     * <code>optional .Waterfall rewarded_video = 1;</code>
     */
    public Builder setRewardedVideo(Waterfall value) {
      // copyOnWrite runs before every change so a message already returned by build is never
      // altered by later builder calls.
      copyOnWrite();
      instance.setRewardedVideo(value);
      return this;
    }
    /**
     * <code>optional .Waterfall rewarded_video = 1;</code>
     */
    public Builder setRewardedVideo(
        Waterfall.Builder builderForValue) {
      copyOnWrite();
      instance.setRewardedVideo(builderForValue);
      return this;
    }
    /**
     * <code>optional .Waterfall rewarded_video = 1;</code>
     */
    public Builder mergeRewardedVideo(Waterfall value) {
      copyOnWrite();
      instance.mergeRewardedVideo(value);
      return this;
    }
    /**
     * <code>optional .Waterfall rewarded_video = 1;</code>
     */
    public Builder clearRewardedVideo() {  copyOnWrite();
      instance.clearRewardedVideo();
      return this;
    }

    /**
     * <code>optional .Waterfall interstitial = 2;</code>
     */
    public boolean hasInterstitial() {
      return instance.hasInterstitial();
    }
    /**
     * <code>optional .Waterfall interstitial = 2;</code>
     */
    public Waterfall getInterstitial() {
      return instance.getInterstitial();
    }
    /**
     * <code>optional .Waterfall interstitial = 2;</code>
     */
    public Builder setInterstitial(Waterfall value) {
      copyOnWrite();
      instance.setInterstitial(value);
      return this;
    }
    /**
     * <code>optional .Waterfall interstitial = 2;</code>
     */
    public Builder setInterstitial(
        Waterfall.Builder builderForValue) {
      copyOnWrite();
      instance.setInterstitial(builderForValue);
      return this;
    }
    /**
     * <code>optional .Waterfall interstitial = 2;</code>
     */
    public Builder mergeInterstitial(Waterfall value) {
      copyOnWrite();
      instance.mergeInterstitial(value);
      return this;
    }
    /**
     * <code>optional .Waterfall interstitial = 2;</code>
     */
    public Builder clearInterstitial() {  copyOnWrite();
      instance.clearInterstitial();
      return this;
    }

    /**
     * <code>optional .Waterfall banner = 3;</code>
     */
    public boolean hasBanner() {
      return instance.hasBanner();
    }
    /**
     * <code>optional .Waterfall banner = 3;</code>
     */
    public Waterfall getBanner() {
      return instance.getBanner();
    }
    /**
     * <code>optional .Waterfall banner = 3;</code>
     */
    public Builder setBanner(Waterfall value) {
      copyOnWrite();
      instance.setBanner(value);
      return this;
    }
    /**
     * <code>optional .Waterfall banner = 3;</code>
     */
    public Builder setBanner(
        Waterfall.Builder builderForValue) {
      copyOnWrite();
      instance.setBanner(builderForValue);
      return this;
    }
    /**
     * <code>optional .Waterfall banner = 3;</code>
     */
    public Builder mergeBanner(Waterfall value) {
      copyOnWrite();
      instance.mergeBanner(value);
      return this;
    }
    /**
     * <code>optional .Waterfall banner = 3;</code>
     */
    public Builder clearBanner() {  copyOnWrite();
      instance.clearBanner();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:Waterfalls)
  }
  
  /**
   * One dispatch point that the base class calls for instance creation, merging, parsing and
   * parser lookup; any other request falls through to UnsupportedOperationException.
   */
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Waterfalls();
      }
      case IS_INITIALIZED: {
        // No field here is required, so a non-null answer is always given, marking every instance
        // as initialized.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // The only fields are three message references, so there is nothing extra to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // Applies the visitor to each field pair, this one against other, and stores what it
        // returns; merging and comparison of two instances both use this branch.
        Visitor visitor = (Visitor) arg0;
        Waterfalls other = (Waterfalls) arg1;
        rewardedVideo_ = visitor.visitMessage(rewardedVideo_, other.rewardedVideo_);
        interstitial_ = visitor.visitMessage(interstitial_, other.interstitial_);
        banner_ = visitor.visitMessage(banner_, other.banner_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        // Reads tags until the end of input, tag 0, or until skipField reports an end-group tag.
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped, so data from a newer schema still parses, but their
                // bytes are not kept.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1 with wire type 2: 1 << 3 | 2 = 10; likewise 18 is field 2 and 26
              // is field 3.
              case 10: {
                Waterfall.Builder subBuilder = null;
                // If the field was already read earlier in the stream, the old value is kept in a
                // builder so the new copy merges into it rather than replacing it.
                if (rewardedVideo_ != null) {
                  subBuilder = rewardedVideo_.toBuilder();
                }
                rewardedVideo_ = input.readMessage(Waterfall.parser(), extensionRegistry);
                // A second occurrence of the same field therefore combines with the first, as the
                // wire format expects for message fields.
                if (subBuilder != null) {
                  subBuilder.mergeFrom(rewardedVideo_);
                  rewardedVideo_ = subBuilder.buildPartial();
                }

                break;
              }
              case 18: {
                Waterfall.Builder subBuilder = null;
                if (interstitial_ != null) {
                  subBuilder = interstitial_.toBuilder();
                }
                interstitial_ = input.readMessage(Waterfall.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(interstitial_);
                  interstitial_ = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                Waterfall.Builder subBuilder = null;
                if (banner_ != null) {
                  subBuilder = banner_.toBuilder();
                }
                banner_ = input.readMessage(Waterfall.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(banner_);
                  banner_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
            // RuntimeException, carrying this partly filled instance.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain I/O failures are first turned into InvalidProtocolBufferException so callers
            // see one error type with the partial message attached.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // When the parse loop ends, control falls into this case, so MERGE_FROM_STREAM also returns
      // DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: PARSER is volatile, so the lock is taken only until one parser
        // has been created, and every caller then shares it.
        if (PARSER == null) {            synchronized (Waterfalls.class) {
              if (PARSER == null) {
                PARSER = 
                  new DefaultInstanceBasedParser<Waterfalls>(
                      DEFAULT_INSTANCE);
              }
            }
          }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:Waterfalls)
  private static final Waterfalls DEFAULT_INSTANCE;
  static {
    // Built once at class load; the getters and parsers all rely on this shared empty instance.
    DEFAULT_INSTANCE = new Waterfalls();
    // Marks the shared instance as immutable, since every builder and parse starts from it.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static Waterfalls getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Filled lazily on the first GET_PARSER request and reused after that.
   */
  private static volatile Parser<Waterfalls> PARSER;

  public static Parser<Waterfalls> parser() {
    // Goes through getParserForType, which reaches the GET_PARSER branch and so returns the same
    // shared parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}

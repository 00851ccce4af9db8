/*
 * Holds one optional StringValue field, number 1, as a protobuf-lite message changed only through
 * a copy-on-write Builder. The field is null when unset: hasAppId tests the reference, getAppId
 * falls back to the StringValue default instance, and the private mutators are reached from the
 * Builder after it copies its instance. writeTo and getSerializedSize emit the field only when it
 * is set and cache the size after the first call. Static parseFrom overloads give the shared
 * default instance to the library, which drives dynamicMethod to create a fresh instance and merge
 * tags from the stream into it.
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
 * Protobuf type {@code com.qualevio.v1.UnityAds}
 */
public final class UnityAds extends
        GeneratedMessageLite<UnityAds, UnityAds.Builder> implements
        // @@protoc_insertion_point(message_implements:com.qualevio.v1.UnityAds)
        UnityAdsOrBuilder {
  /**
   * Private, so instances come only from the static initializer or from NEW_MUTABLE_INSTANCE.
   */
  private UnityAds() {
  }
  /**
   * Field number 1; with wire type 2 the stream tag is (1 << 3) | 2 = 10.
   */
  public static final int APP_ID_FIELD_NUMBER = 1;
  /**
   * Null means unset; every presence check and the serializer test this reference.
   */
  private StringValue appId_;
  /**
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  public boolean hasAppId() {
    return appId_ != null;
  }
  /**
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  public StringValue getAppId() {
    // Never returns null: an unset field reads as the empty StringValue default.
    return appId_ == null ? StringValue.getDefaultInstance() : appId_;
  }
  /**
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  private void setAppId(StringValue value) {
    // Null is rejected; clearAppId is the way to unset the field.
    if (value == null) {
      throw new NullPointerException();
    }
    appId_ = value;
    
    }
  /**
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  private void setAppId(
      StringValue.Builder builderForValue) {
    // Built now, so later changes to builderForValue are not seen by this field.
    appId_ = builderForValue.build();
    
  }
  /**
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  private void mergeAppId(StringValue value) {
    // Merges into an existing non-default value, where non-default scalars in value overwrite;
    // otherwise value simply replaces the field.
    if (appId_ != null &&
        appId_ != StringValue.getDefaultInstance()) {
      appId_ =
        StringValue.newBuilder(appId_).mergeFrom(value).buildPartial();
    } else {
      appId_ = value;
    }
    
  }
  /**
   * <code>.google.protobuf.StringValue app_id = 1;</code>
   */
  private void clearAppId() {
    // After this hasAppId returns false and the field is left out of serialization.
    appId_ = null;
    
  }

  /**
   * Writes nothing when appId_ is null, so an empty message is zero bytes.
   */
  public void writeTo(CodedOutputStream output) throws IOException {
    if (appId_ != null) {
      output.writeMessage(1, getAppId());
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 means not yet computed; any other cached value is returned directly.
    if (size != -1) return size;

    size = 0;
    if (appId_ != null) {
      // Counts the tag byte, the length prefix and the nested StringValue bytes.
      size += CodedOutputStream
        .computeMessageSize(1, getAppId());
    }
    // Kept for later calls; Builder changes go to a copy, so the cached size of a built message
    // stays valid.
    memoizedSerializedSize = size;
    return size;
  }

  public static UnityAds parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // All parseFrom overloads delegate to the library with DEFAULT_INSTANCE, which reaches
    // dynamicMethod to build and fill a new instance.
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UnityAds parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UnityAds parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UnityAds parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UnityAds parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UnityAds parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UnityAds parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix, then exactly that many bytes as one message.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static UnityAds parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UnityAds parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UnityAds parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts empty from the default instance; the cast narrows the library's generic builder type.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(UnityAds prototype) {
    // Merges the set field of prototype into an empty builder, so the builder starts equal to
    // prototype.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.qualevio.v1.UnityAds}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        UnityAds, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.qualevio.v1.UnityAds)
      UnityAdsOrBuilder {
    // Construct using com.qualevio.v1.UnityAds.newBuilder()
    private Builder() {
      // Wraps the shared default instance until copyOnWrite swaps in a mutable copy.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    public boolean hasAppId() {
      return instance.hasAppId();
    }
    /**
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    public StringValue getAppId() {
      return instance.getAppId();
    }
    /**
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    public Builder setAppId(StringValue value) {
      // Copies first so messages already built from this builder keep their value; the private
      // setter then rejects null.
      copyOnWrite();
      instance.setAppId(value);
      return this;
      }
    /**
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    public Builder setAppId(
        StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setAppId(builderForValue);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    public Builder mergeAppId(StringValue value) {
      copyOnWrite();
      // Applies the instance's merge rule to the copied instance.
      instance.mergeAppId(value);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue app_id = 1;</code>
     */
    public Builder clearAppId() {
      copyOnWrite();
      // Copies before clearing, so a message built earlier still holds its app id.
      instance.clearAppId();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.qualevio.v1.UnityAds)
  }
  /**
   * Dispatch point the protobuf-lite runtime calls for construction, initialization checks,
   * merging, parsing and parser lookup; arg0 and arg1 vary by case.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UnityAds();
      }
      case IS_INITIALIZED: {
        // No field is required, so a non-null value is returned unconditionally to report the
        // message as initialized.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        UnityAds other = (UnityAds) arg1;
        // The visitor chooses between this value and other's for the field, and the result is
        // stored back here.
        appId_ = visitor.visitMessage(appId_, other.appId_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // A tag of 0 marks the end of input and stops the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown tags are skipped; a false result from skipField, given for an end-group
                // tag, also ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // 10 = (1 << 3) | 2: field 1, length-delimited.
              case 10: {
                StringValue.Builder subBuilder = null;
                if (appId_ != null) {
                  // Holds the earlier value so a repeated field 1 in the stream merges into it
                  // instead of replacing it.
                  subBuilder = appId_.toBuilder();
                }
                appId_ = input.readMessage(StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(appId_);
                  appId_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wrapped unchecked because dynamicMethod declares no checked exceptions; the partial
            // message is attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // MERGE_FROM_STREAM falls through to here after its loop; the parsed value remains on this
      // instance.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER so only one parser is created even under
        // concurrent first calls.
        if (PARSER == null) {        synchronized (UnityAds.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }

  // @@protoc_insertion_point(class_scope:com.qualevio.v1.UnityAds)
  private static final UnityAds DEFAULT_INSTANCE;
  static {
    // Created once at class load and frozen so builders and parsers can share it.
    DEFAULT_INSTANCE = new UnityAds();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static UnityAds getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Null until the first GET_PARSER request creates it.
   */
  private static volatile Parser<UnityAds> PARSER;

  public static Parser<UnityAds> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
